/*
 * Helpers for framing a set of presentations. computeBounds takes their bounding rectangle, with
 * or without icon images depending on the hyperlink.diagram_icon_image_visibility setting.
 * filterVisible drops hidden frame presentations, and the bound and size methods grow a rectangle
 * by MARGIN on every side.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationBounds;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * プレゼンテーションの座標計算を行うクラス
 *
 */
public class PresentationGeometry {
	
	/** 余白 */
	public static final double MARGIN = 10.0;
	
	/**
	 * 可視状態のプレゼンテーションだけを抽出する
	 * 
	 * @param presentations プレゼンテーションの配列
	 * @return 可視状態にあるプレゼンテーションだけが含まれる配列
	 */
	public static UPresentation[] filterVisible(UPresentation[] presentations) {
		// The array is copied into an ArrayList because the list from Arrays.asList cannot shrink;
		// presentations that are not IFramePresentation are always kept.
		List list = new ArrayList(Arrays.asList(presentations));
		for (int i = 0; i < presentations.length; i++) {
			UPresentation pd = presentations[i];
			if (pd instanceof IFramePresentation){
				IFramePresentation ifp = (IFramePresentation)pd;
				if(!ifp.getVisibility()){
					list.remove(ifp);
				}
			}
		}
		return (UPresentation[])list.toArray(new UPresentation[list.size()]);
	}
	
	/**
	 * 左端座標を計算する
	 * 
	 * @param bounds 矩形
	 * @return 左端座標
	 */
	public static double leftBound(Rectangle2D bounds) {
		// Example: x of 100 gives a left edge of 90.
		double left = bounds.getX() - MARGIN;
		return left;
	}
	
	/**
	 * 上端座標を計算する
	 * 
	 * @param bounds 矩形
	 * @return 上端座標
	 */
	public static double topBound(Rectangle2D bounds) {
		double top = bounds.getY() - MARGIN;
		return top;
	}
	
	/**
	 * 幅を計算する
	 * 
	 * @param bounds 矩形
	 * @return 幅
	 */
	public static int paddedWidth(Rectangle2D bounds) {
		// Example: a width of 35.4 rounds to 35, plus 20 gives 55; the result is never below 10.
		return Math.max(10, (int)(Math.round(bounds.getWidth()) + 2 * MARGIN));
	}
	
	/**
	 * 高さを計算する
	 * 
	 * @param bounds 矩形
	 * @return 高さ
	 */
	public static int paddedHeight(Rectangle2D bounds) {
		return Math.max(10, (int)(Math.round(bounds.getHeight()) + 2 * MARGIN));
	}

	/**
	 * 矩形を計算する
	 * 
	 * @param presentations プレゼンテーションの配列
	 * @return 位置とサイズをもつ矩形
	 */
	public static Rectangle2D computeBounds(UPresentation[] presentations) {
		Rectangle2D bounds;
		if(ProjectContext.settings.getBoolean("hyperlink.diagram_icon_image_visibility")){
			bounds = PresentationBounds.getBoundsWithIcons(presentations);
		} else {
			bounds = PresentationBounds.getBounds(presentations, true);
		}
		return bounds;
	}
}
