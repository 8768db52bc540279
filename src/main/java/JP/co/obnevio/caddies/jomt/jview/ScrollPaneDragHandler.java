/*
 * Scrolls a JScrollPane by dragging. A press recorded in mousePressed anchors the drag, and each
 * mouseDragged shifts both scroll bars by the movement since the previous event. mouseReleased
 * clears the anchor and restores the default cursor. Only events that MouseEventUtil classes as
 * drag-scroll events take part.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

class ScrollPaneDragHandler extends MouseAdapter implements MouseMotionListener {

    private javax.swing.JScrollPane scrollPane;
    /** ボタンを押した位置 */
    private Point pressPoint;

    /**
     * コンストラクタ 
     * @param scrollPane ドラッグスクロールするscrollPane
     */
    public ScrollPaneDragHandler(JScrollPane scrollPane) {
        this.scrollPane = scrollPane;

    }


    /* (非 Javadoc)
     * @see java.awt.event.MouseAdapter#mousePressed()
     */
    @Override
    public void mousePressed(MouseEvent e) {
        if (unnamed.MouseEventUtil.isDragScrollEvent(e)) {
            pressPoint = new Point(e.getX(), e.getY());
        }
    }
    
    /* (非 Javadoc)
     * @see java.awt.event.MouseAdapter#mouseReleased()
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        if (unnamed.MouseEventUtil.isDragScrollEvent(e)) {
            pressPoint = null;
            scrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /* (非 Javadoc)
     * @see java.awt.event.MouseMotionListener#mouseDragged()
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        
        if (!unnamed.MouseEventUtil.isDragScrollEvent(e)) {
            return;
        }
        // A drag with no recorded press does nothing.
        if (pressPoint == null) {
            return;
        }
        
        scrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));

        JScrollBar vsb = scrollPane.getVerticalScrollBar();
        JScrollBar hsb = scrollPane.getHorizontalScrollBar();
        
        // 現在押されている位置
        int x = e.getX();
        int y = e.getY();
        
        // スクロールバーを移動
        vsb.setValue(vsb.getValue() + y - pressPoint.y);
        // Because the anchor is then moved to the current point, the next event adds only the
        // further movement, not the total since the press.
        hsb.setValue(hsb.getValue() + x - pressPoint.x);
        
        // 開始位置を移動
        pressPoint.setLocation(x, y);
        
        // Marks the drag event as consumed once the scroll has been applied.
        e.consume();
    }

    /* (非 Javadoc)
     * @see java.awt.event.MouseMotionListener#mouseMoved()
     */
    @Override
    public void mouseMoved(MouseEvent e) {}

}
