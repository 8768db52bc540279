/*
 * Static helpers grouped in one class: string splitting on StringTokenizer, shallow collection
 * copies that keep the type, UTF-8 URL coding, color parsing and formatting, byte copies of
 * resources, files and directory trees, image conversion and saving, and text measurement. Type
 * checks go through a replaceable static TypeResolver, and font measurement shares one static
 * Canvas that is never shown. Apart from those two objects and the enabled flag, no method keeps
 * state between calls.
 */
package JP.co.obnevio.caddies.golf.util;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import unnamed.PresentationColor;

/**
 * StringのSplit補助と File操作補助
 * 
 */
public class ListUtil {

	/**
	 * StringTokenizer's default delimiters are space, tab, newline, carriage return and form feed,
	 * and runs of them give no empty tokens: "a  b\n" yields [a, b].
	 */
	public static String[] splitWhitespace(final String sourceString) {
		List list = new ArrayList();
		StringTokenizer t = new StringTokenizer(sourceString);
		while (t.hasMoreTokens()) {
			list.add(t.nextToken());
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * delim is a set of single characters, not a separator string: split("a,b;;c", ",;") yields
	 * [a, b, c].
	 */
	public static String[] split(final String sourceString, final String delim) {
		List list = new ArrayList();
		StringTokenizer t = new StringTokenizer(sourceString, delim);
		while (t.hasMoreTokens()) {
			list.add(t.nextToken());
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * リストに分解
	 * 
	 * @param sourceString
	 * @param delim
	 * @return
	 */
	public static List splitToList(final String sourceString,
			final String delim) {
		List list = new ArrayList();
		StringTokenizer t = new StringTokenizer(sourceString, delim);
		while (t.hasMoreTokens()) {
			list.add(t.nextToken());
		}
		return list;
	}

	/**
	 * セットに分解
	 * 
	 * @param sourceString
	 * @param delim
	 * @return
	 */
	public static Set splitToSet(final String sourceString, final String delim) {
		// Duplicate tokens collapse into one, and the order of the tokens is not kept.
		Set set = new HashSet();
		StringTokenizer t = new StringTokenizer(sourceString, delim);
		while (t.hasMoreTokens()) {
			set.add(t.nextToken());
		}
		return set;
	}

	/**
	 * Copies only the list, not its elements. ArrayList, Vector and LinkedList keep their own
	 * type, and any other list comes back as an ArrayList.
	 */
	public static List copyList(final List list) {
		if (list instanceof ArrayList) {
			return new ArrayList(list);
		}
		if (list instanceof Vector) {
			return new Vector(list);
		}
		if (list instanceof LinkedList) {
			return new LinkedList(list);
		}
		return new ArrayList(list);
	}

	/**
	 * Any set that is not a TreeSet comes back as a HashSet, because a LinkedHashSet also passes
	 * the HashSet check.
	 */
	public static Set copySet(final Set inset) {
		if (inset instanceof HashSet) {
			return new HashSet(inset);
		}
		if (inset instanceof TreeSet) {
			return new TreeSet(inset);
		}
		return new HashSet(inset);
	}

	/**
	 * Any map other than a Hashtable comes back as a HashMap; a LinkedHashMap passes the HashMap
	 * check and loses its ordering.
	 */
	public static Map copyMap(final Map inmap) {
		if (inmap instanceof HashMap) {
			return new HashMap(inmap);
		}
		if (inmap instanceof Hashtable) {
			return new Hashtable(inmap);
		}
		return new HashMap(inmap);
	}

	public static String urlDecode(final String oldStr) {
		if (oldStr == null) {
			return null;
		}
		String result;
		try {
			result = URLDecoder.decode(oldStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			/* 不正な変換、もしくは非サポートの場合は、nullを返す*/
			result = null;
		} catch (IllegalArgumentException e) {
			// A cut-off escape at the end, such as "50%", returns the input unchanged, and any
			// other malformed input returns null. The check relies on the exact message text from
			// URLDecoder.
			if ((e.getMessage() != null)
					&& e.getMessage().equals(
							"URLDecoder: Incomplete trailing escape (%) pattern")) {
				result = oldStr;
			} else {
				result = null;
			}
		}
		return result;
	}

	public static String urlEncode(final String oldStr) {
		if (oldStr == null) {
			return null;
		}
		String result = null;
		try {
			// URLEncoder applies form encoding, so a space becomes + rather than %20.
			result = URLEncoder.encode(oldStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			result = null;
		}
		return result;
	}

	private static TypeResolver typeResolver = new DefaultTypeResolver();

	/**
	 * Replaces the resolver for every caller of isInstance and getClassOf in the process.
	 */
	public static void setTypeResolver(final TypeResolver resolver) {
		typeResolver = resolver;
	}

	public static boolean isInstance(final Object obj, final Class cls) {
		return typeResolver.isInstance(obj, cls);
	}

	public static Class getClassOf(final Object obj) {
		return typeResolver.getClassOf(obj);
	}

	/**
	 * True only when both lists have the same size, hold only UElement objects and match ids
	 * position by position; the same ids in a different order give false.
	 */
	public static boolean sameIds(final List list1, final List list2) {
		if (list1.size() != list2.size()) {
			return false;
		}
		if (allUElements(list1) == false || allUElements(list2) == false) {
			return false;
		}
		for (int i = 0; i < list1.size(); i++) {
			UElement uml1 = (UElement) list1.get(i);
			UElement uml2 = (UElement) list2.get(i);
			if (!uml1.getId().equals(uml2.getId())) {
				return false;
			}
		}
		return true;
	}

	private static boolean allUElements(final List list) {
		for (Object obj : list) {
			if (!(obj instanceof UElement)) {
				return false;
			}
		}
		return true;
	}

	public static Color parseColor(final String sourceString) {
		if (sourceString != null) {
			// Expects exactly three comma-separated decimal numbers, such as "255,128,0". Any
			// other count returns null; spaces or non-numbers throw NumberFormatException, and
			// values outside 0 to 255 make Color throw IllegalArgumentException.
			String[] list = sourceString.split(",");
			if (list != null && list.length == 3) {
				int r = Integer.parseInt(list[0]);
				int g = Integer.parseInt(list[1]);
				int b = Integer.parseInt(list[2]);
				return new Color(r, g, b);
			}
		}
		return null;
	}

	/**
	 * 色をRGB文字列に変換
	 * 
	 * @param color
	 * @return
	 */
	public static String colorToRgbString(final Color color) {
		return formatRgb(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * 色をRGB文字列に変換
	 * 
	 * @param color
	 * @return
	 */
	public static String colorToRgbString(final PresentationColor color) {
		return formatRgb(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * RGBフォーマット文字列を取得
	 * 
	 * @param r
	 * @param g
	 * @param b
	 * @return
	 */
	private static String formatRgb(final int r, final int g, final int b) {
		// Produces the same "r,g,b" form that parseColor reads back.
		StringBuffer sb = new StringBuffer();
		sb.append(r);
		sb.append(",");
		sb.append(g);
		sb.append(",");
		sb.append(b);
		return sb.toString();
	}

	/**
	 * Writes two uppercase hex digits per channel: Color(255, 128, 0) gives #FF8000.
	 */
	public static String colorToHex(final Color color) {
		StringBuffer sb = new StringBuffer();
		sb.append("#");
		sb.append(toHexByte(color.getRed()));
		sb.append(toHexByte(color.getGreen()));
		sb.append(toHexByte(color.getBlue()));
		return sb.toString();
	}

	public static String toHexByte(int value) {
		final int radix = 16;
		StringBuffer sb = new StringBuffer();
		int shift = 1;
		while (true) {
			// Takes the lowest hex digit, prepends it, then pads the result to two digits. For
			// 200: 200 % 16 = 8, then (200 - 8) / 16 = 12, which is written as C, giving C8; 5
			// gives 5, padded to 05.
			int bit = value % radix;
			sb.insert(0, hexDigit(bit));
			value = (value - bit) / (radix * shift++);
			if (value == 0) {
				String rest = sb.toString();
				if (rest.length() == 1) {
					return "0" + rest;
				}
				return rest;
			}
		}
	}

	private static char hexDigit(final int value) {
		char ret = '0';
		// Maps 0 to 9 to digits, 10 to 15 to A to F, and values above 15 to '0'.
		if (value >= 0 && value <= 9) {
			ret = (char) ('0' + value);
		} else if (value <= 15) {
			ret = (char) ('A' + value - 10);
		} else {
			ret = '0';
		}
		return ret;
	}
	
	public static void copyResource(String resource, String newFile){
		InputStream in = null;
        FileOutputStream out = null;
		try {
            in = ListUtil.class.getResourceAsStream(resource);
            if (in != null) {
                    out = new FileOutputStream(newFile);
                    int length;
                    byte[] buf = new byte[1024];
                    while ((length = in.read(buf)) != -1) {
                    	out.write(buf, 0, length);
                    }
            }
		} catch (IOException e) {
            e.printStackTrace();
        } finally {
                if (in != null) {
                        try {
                                in.close();
                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                }
                if (out != null) {
                        try {
                                out.close();
                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                }
        }
	}
	
	
	    public static void copyFile(String resource, String newFile){
	            InputStream in = null;
	        FileOutputStream out = null;
	       
	            try {
	            in = new FileInputStream(resource);
	            if (in != null) {
	                    out = new FileOutputStream(newFile);
	                    int length;
	                    byte[] buf = new byte[1024];
	                    while ((length = in.read(buf)) != -1) {
	                            out.write(buf, 0, length);
	                    }
	            }
	           
	            } catch (IOException e1) {
	                    e1.printStackTrace();
	            } finally {
	                    if (in != null) {
	                            try {
	                                    in.close();
	                            } catch (IOException e) {
	                                    e.printStackTrace();
	                            }
	                    }
	                    if (out != null) {
	                            try {
	                                    out.close();
	                            } catch (IOException e) {
	                                    e.printStackTrace();
	                            }
	                    }
	            }
	    }

	
    /**
     * Process-wide flag shared by every caller through isEnabled and setEnabled.
     */
    static private boolean enabled = false;

    /**
     * @return whether the flag is enabled
     */
    public static boolean isEnabled(){
        return enabled;
    }
    
    public static void setEnabled(boolean enabled){
    	ListUtil.enabled = enabled;
    }
    
    public static BufferedImage toBufferedImage(Image image) {

        // A BufferedImage is returned as it is, not copied, so drawing on the result changes the
        // caller's image.
        if (image instanceof BufferedImage) {
            return (BufferedImage)image;
        }

        // イメージがロードされていることを確認
        Image source = new ImageIcon(image).getImage();
        
        // αを含んだBufferedImageを作成する
        boolean hasAlpha = hasAlpha2(source);

        BufferedImage bimage = null;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        try {
            // 透明性を持つピクセルに対応したBufferedImageを作成する
            int transparency = Transparency.OPAQUE;
            // With alpha, the screen-compatible image uses BITMASK transparency, so each pixel is
            // either fully opaque or fully transparent.
            if (hasAlpha) {
                transparency = Transparency.BITMASK;
            }

            // イメージを作成する
            GraphicsDevice gs = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gs.getDefaultConfiguration();
            bimage = gc.createCompatibleImage(
                source.getWidth(null), source.getHeight(null), transparency);
        } catch (HeadlessException e) {
            // 環境が整っていない場合を無視する。
        }

        // bimage is still null here after a HeadlessException, and a plain in-memory ARGB or RGB
        // image is used instead.
        if (bimage == null) {
            // デフォルトのディスプレイでレンダリングできない場合
            
            int type = BufferedImage.TYPE_INT_RGB;
            if (hasAlpha) {
                type = BufferedImage.TYPE_INT_ARGB;
            }
            bimage = new BufferedImage(
                source.getWidth(null), source.getHeight(null), type);
        }

        // イメージを描画する
        Graphics g = bimage.createGraphics();

        // 指定されたイメージを描画する
        g.drawImage(source, 0, 0, null);
        g.dispose();

        return bimage;
    }

    public static boolean hasAlpha2(Image image) {

        if (image instanceof BufferedImage) {
            BufferedImage buf = (BufferedImage)image;
            return buf.getColorModel().hasAlpha();
        }

        // For an image that is not buffered, the color model comes from grabbing the single pixel
        // at 0,0 in its original model; an interrupt is ignored.
        PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, false);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) { /* nop */ }

        ColorModel cm = pg.getColorModel();
        return cm.hasAlpha();
    }
    
    public static void saveImage(Image image, String filePath, String fileType){
    	// make sure to create a folder
		File file = new File(filePath);
		// Missing parent folders are created first, because FileOutputStream fails when the folder
		// does not exist.
		if (file.getParentFile() != null && !file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
        
        BufferedImage bi = ListUtil.toBufferedImage(image);
        FileOutputStream fos;
        try {

            // save image file
            fos = new FileOutputStream(filePath);
            // fileType is an ImageIO format name such as png. Failures, including Errors from the
            // image code, are printed rather than thrown.
            ImageIO.write(bi, fileType, fos);
            fos.close();


        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Error e) {
        	e.printStackTrace();
        }

    }
    
    /**
    * フォントに対する文字列の幅を返却する。
    * @param font フォント
    * @param string 対象の文字列
    * @return 文字列の幅
    */
   public static double stringWidth(Font font, String string) {
      // Both measurements share one static Canvas that is never added to a window, so callers need
      // no component of their own.
      FontMetrics metrics = ListUtil.getFontMetrics(font);
      return SwingUtilities.computeStringWidth(metrics, string);
   }
   /**
    * フォントに対する文字列の高さを返却する。
    * @param font フォント
    * @param string 対象の文字列
    * @return 文字列の高さ
    */
   public static double stringHeight(Font font, String string) {
      Rectangle2D bounds = ListUtil.getFontMetrics(font).getStringBounds(
            string, measureCanvas.getGraphics());
      return bounds.getHeight();
   }
   /**
    * フォントのフォントメトリクスを返却する。
    * @param font 調査するフォント
    * @return フォントメトリクス
    */
   public static FontMetrics getFontMetrics(Font font) {
      return measureCanvas.getFontMetrics(font);
   }

   private static final Component measureCanvas = new Canvas();

    /**
     * @return true if MacOS, false otherwise
     */
    public static boolean isMacOs(){
        // An os.name such as "Mac OS X" is lower-cased and matched on its "mac" prefix.
        if(System.getProperty("os.name").toLowerCase().startsWith("mac")){
            return true;
        }
        return false;
    }
    
    // delete all files within the given directory 
	// and then remove directory
	public static void deleteRecursively(File f)
	{
		// Children are removed first because File.delete removes only empty directories; a null or
		// missing file is ignored.
		if (f != null && f.exists()){
			if (f.isDirectory())
			{
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++)
					deleteRecursively(files[i]);

			}
			f.delete();
		}
	}
	// copy all objects from given source to target
	public static void copyRecursively(File source, File target)
	throws IOException {
		// A missing source is skipped without any error.
		if (!source.exists()) return;

		if (source.isDirectory()) {
			// mkdir creates one level only, so the parent of the top-level target must already
			// exist; deeper levels are created on the way down.
			if (!target.exists())
				target.mkdir();
			String[] list = source.list();
			for (int i = 0; i < list.length; i++) {
				File sourceFile = new File(source, list[i]);
				File targetFile = new File(target, list[i]);
				copyRecursively(sourceFile, targetFile);
			}
		} else {
			InputStream in = new FileInputStream(source);
			OutputStream out = new FileOutputStream(target);

			byte[] buf = new byte[1024];
			int len;
			// Copies in 1 KB chunks, and an existing target file is overwritten.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}
	}
}
