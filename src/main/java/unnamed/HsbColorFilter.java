package unnamed;

import java.awt.Color;
import java.awt.image.ImageConsumer;

/**
 * A simple HSB 2D color space image producer.
 */
class HsbColorFilter extends ImageProducerBase 
{
final HsbColorChooser owner;

	protected float		hue = 0.0f;
	protected float		saturation = 0.0f;
	protected float		brightness = 0.0f;
	protected float[]	hsbValues = new float[3];
	/**
	 * fillRow waits on row 0 until this is true and then clears it. Each pass over the image needs
	 * resume() or addConsumer to start it.
	 */
	protected boolean	ready = true;
	/**
	 * In the single-axis modes (HUE and above) the colour depends only on y, so each row is
	 * computed once.
	 */
	protected int		cachedRow;
	protected int		cachedRgb;
	protected int		mode;

	/**
	 * toRgb's mode >= MODE_HUE test relies on the single-axis modes being numbered last.
	 */
	private static final int MODE_SATURATION_BRIGHTNESS = 0;
	private static final int MODE_HUE_BRIGHTNESS = 1;
	private static final int MODE_HUE_SATURATION = 2;
	private static final int MODE_HUE = 3;
	private static final int MODE_SATURATION = 4;
	private static final int MODE_BRIGHTNESS = 5;

	/**
	 * コンストラクタです。
	 *
	 * @param mode
	 * @param width
	 * @param height
	 * @param hue
	 * @param saturation
	 * @param brightness
	 */
	protected HsbColorFilter(HsbColorChooser owner, int mode, int width, int height,
                             float hue, float saturation, float brightness) {
		super(width, height);
        this.owner = owner;
		setParams(mode, hue, saturation, brightness);
    }

	/**
	 * 設定を行います。
	 *
	 * @param mode
	 * @param hue
	 * @param saturation
	 * @param brightness
	 */
	public void setParams(int mode, float hue, float saturation, float brightness) {
		this.mode = mode;
		// Resets the row cache so new parameters are not served from an old row. The individual
		// setters do not reset it.
		cachedRow = -1;
		cachedRgb = 0;
		setHue(hue);
		setSaturation(saturation);
		setBrightness(brightness);
	}

	/**
	 * 色相を設定します。
	 *
	 * @param hue
	 */
	public final void setHue(float hue) {
		this.hue = hue;
	}

	/**
	 * 彩度を設定します。
	 *
	 * @param saturation
	 */
	public final void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	/**
	 * 明度を設定します。
	 *
	 * @param brightness
	 */
	public final void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	/**
	 * 色相を取得します。
	 *
	 * @return 色相
	 */
	public final float getHue() {
		return hue;
	}

	/**
	 * 彩度を取得します。
	 *
	 * @return 彩度
	 */
	public final float getSaturation() {
		return saturation;
	}

	/**
	 * 明度を取得します。
	 *
	 * @return 明度
	 */
	public final float getBrightness() {
		return brightness;
	}

	@Override
	protected boolean isProducing() {
		return false;
	}

	/**
	 * 処理を再開します。
	 */
	public synchronized void resume() {
		ready = true;
		notifyAll();
	}

	/**
	 * コンシューマーを追加します。
	 *
	 * @param ic ImageConsumer
	 */
	@Override
	public synchronized void addConsumer(ImageConsumer ic) {
		ready = true;
		super.addConsumer(ic);
	}

	/**
	 * HSBを持った色を生成します。
	 *
	 * @param x
	 * @param y
	 * @return HSBを持った色
	 */
	private int toRgb(int x, int y) {
		if (mode >= MODE_HUE && y == cachedRow) {
			return cachedRgb;
		}
		computeHsb(x, y, hsbValues);
		cachedRow = y;
		cachedRgb = Color.HSBtoRGB(hsbValues[0], hsbValues[1], hsbValues[2]);
		return cachedRgb;
	}

	/**
	 * HSB値を計算します。
	 *
	 * @param x
	 * @param y
	 * @param hsb
	 */
	public void computeHsb(int x, int y, float[] hsb) {
		// An unknown mode leaves hsb untouched, so the previous values are converted again.
		if (mode == MODE_SATURATION_BRIGHTNESS) {
			fillSaturationBrightnessGrid(x, y, hsb);
		} else if (mode == MODE_HUE_BRIGHTNESS) {
			fillHueBrightnessGrid(x, y, hsb);
		} else if (mode == MODE_HUE_SATURATION) {
			fillHueSaturationGrid(x, y, hsb);
		} else if (mode == MODE_HUE) {
			fillHueGradient(y, hsb);
		} else if (mode == MODE_SATURATION) {
			fillSaturationGradient(y, hsb);
		} else if (mode == MODE_BRIGHTNESS) {
			fillBrightnessGradient(y, hsb);
		}
	}

	/**
	 * 明度のグラデーションを作成します。
	 *
	 * @param y
	 * @param hsb
	 */
	private void fillBrightnessGradient(int y, float[] hsb) {
		// Brightness falls by y/height from the current value: with height 100, brightness 1.0 and
		// y 25, it is 0.75.
		float ratio = (float) y / height;
		hsb[0] = hue;
		hsb[1] = saturation;
		hsb[2] = brightness - ratio;
	}

	/**
	 * 彩度のグラデーションを作成します。
	 *
	 * @param y
	 * @param hsb
	 */
	private void fillSaturationGradient(int y, float[] hsb) {
		float ratio = (float) y / height;
		hsb[0] = hue;
		hsb[1] = saturation - ratio;
		hsb[2] = brightness;
	}

	/**
	 * 色相のグラデーションを作成します。
	 *
	 * @param x
	 * @param hsb
	 */
	private void fillHueGradient(int x, float[] hsb) {
		// Called with y; hue runs from 0 at the top to just under 1 at the bottom. With height
		// 360, row 90 gives 0.25.
		hsb[0] = x * (1f / height);
		hsb[1] = saturation;
		hsb[2] = brightness;
	}

	/**
	 * 色相、彩度のグリッドを作成します。
	 *
	 * @param x
	 * @param y
	 * @param hsb
	 */
	private void fillHueSaturationGrid(int x, int y, float[] hsb) {
		float ratio = (float) y / height;
		// Hue runs across the width; saturation goes from 1 at the top toward 0 at the bottom.
		hsb[0] = x * (1f / width);
		hsb[1] = 1f - ratio;
		hsb[2] = brightness;
	}

	/**
	 * 色相、明度のグリッドを作成します。
	 *
	 * @param x
	 * @param y
	 * @param hsb
	 */
	private void fillHueBrightnessGrid(int x, int y, float[] hsb) {
		float ratio = (float) y / height;
		hsb[0] = x * (1f / width);
		hsb[1] = saturation;
		hsb[2] = 1f - ratio;
	}

	/**
	 * 彩度、明度のグリッドを作成します。
	 *
	 * @param x
	 * @param y
	 * @param hsb
	 */
	private void fillSaturationBrightnessGrid(int x, int y, float[] hsb) {
		// Offsets are subtracted from the current values: with width 200, x 50 and saturation 1,
		// hsb[1] is 0.75.
		float _saturation = (float) x / (float) width;
		float _brightness = (float) y / (float) height;
		hsb[0] = hue;
		hsb[1] = saturation - _saturation;
		hsb[2] = brightness - _brightness;
	}

	/**
	 * パレットを作成します。
	 */
	@Override
	protected void fillRow(int y, int[] row) {
        // The wait happens once per pass, at row 0. An interrupt ends it early and the pass
        // continues.
        if (y == 0) {
			synchronized(this) {
				try {
					while (!ready) {
						wait();
					}
				} catch (InterruptedException e) {
                }
				ready = false;
            }
		}
		// When stopped is set, the row is left as given.
		if (!stopped) {
			for (int x = 0; x < row.length; x++) {
				row[x] = toRgb(x, y);
            }
		}
	}
}
