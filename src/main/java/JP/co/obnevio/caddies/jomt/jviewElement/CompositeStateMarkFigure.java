/*
 * A rectangle figure that passes selection changes straight to RectFigure.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import unnamed.RectFigure;

public class CompositeStateMarkFigure extends RectFigure {
    
    @Override
    public void setSelected(boolean s) {
        super.setSelected(s);
    }
}
