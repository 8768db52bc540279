package unnamed;

/**
 * A diagram object that holds child figures.
 */
public interface FigureContainer extends JP.co.obnevio.caddies.jomt.jview.FigureContainer {
}
