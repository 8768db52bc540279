package unnamed;

/**
 * Something that supplies an icon to draw (an IconProvider under the name IconHolder implements).
 */
public interface IconSource extends IconProvider {
}
