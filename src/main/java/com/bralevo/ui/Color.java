package com.bralevo.ui;

import com.bralevo.utils.MathUtils;

/**
 * Contains the static methods and constants for working with colors.
 */
public final class Color {

    public static final int BLACK = 0xff000000;
    public static final int DIMGRAY = 0xff696969;
    public static final int GRAY = 0xff808080;
    public static final int SILVER = 0xffc0c0c0;

    public static final int WHITE = 0xffffffff;
    public static final int RED = 0xffff0000;
    public static final int GREEN = 0xff00ff00;
    public static final int BLUE = 0xff0000ff;

    public static final int YELLOW = 0xffffff00;
    public static final int CYAN = 0xff00ffff;
    public static final int MAGENTA = 0xffff00ff;
    public static final int TRANSPARENT = 0;

    private static final float CHANNEL_MAX_FLOAT = 255f;

    /**
     * Bit layout is 0xAARRGGBB: alpha at 24, red at 16, green at 8, blue at 0.
     */
    private static final int RED_SHIFT = 16;
    private static final int ALPHA_SHIFT = 24;
    private static final int GREEN_SHIFT = 8;
    private static final int CHANNEL_MASK = 0xff;
    /**
     * An integer mask to select the alpha channel from an argb-int color.
     */
    private static final int OPAQUE = 0xff000000;

    /**
     * Used as a multiplicand in several calculations where converting from byte to float is needed.
     */
    private static final float INV_CHANNEL_MAX = 1f / CHANNEL_MAX_FLOAT;

    /**
     * Color is not instantiable.
     */
    private Color() {
    }

    /**
     * Create an opaque ARGB only from R,G,B
     */
    public static int rgb(int r, int g, int b) {
        // CHANNEL_MASK doubles as full alpha (255).
        return argb(CHANNEL_MASK, r, g, b);
    }

    /**
     * Create an ARGB value from A,R,G,B ints.
     */
    public static int argb(int a, int r, int g, int b) {
        // Channels are not masked, so values outside 0-255 spill into the neighbouring channel.
        // argb(255, 0x12, 0x34, 0x56) gives 0xff123456, a negative int because alpha fills the
        // sign bit.
        return a << ALPHA_SHIFT | r << RED_SHIFT | g << GREEN_SHIFT | b;
    }

    public static int withAlpha(int col, int a) {
        // Clears the alpha byte and ORs in a unmasked. Only a's low 8 bits survive the shift, so
        // a=256 gives alpha 0.
        return col & ~OPAQUE | a << ALPHA_SHIFT;
    }

    public static int withAlphaPct(int col, float a) {
        // Truncates: 0.5 becomes 127, not 128.
        return withAlpha(col, (int) (CHANNEL_MAX_FLOAT * a));
    }


    public static int gray(int a, int y) {
        return argb(a, y, y, y);
    }

    public static int gray(int y) {
        return argb(CHANNEL_MASK, y, y, y);
    }

    /**
     * Create an ARGB value from percent-based A,R,G,B ARGB.
     *
     * @param a alpha 0 - 1
     * @param r red 0 - 1
     * @param g green 0 - 1
     * @param b blue 0 - 1
     */
    public static int argbPct(float a, float r, float g, float b) {
        // Scales by 255 and truncates without clamping. A component above 1 overflows into the
        // next channel. argbClampPct clamps instead.
        return argb((int) (CHANNEL_MAX_FLOAT * a),
                (int) (CHANNEL_MAX_FLOAT * r),
                (int) (CHANNEL_MAX_FLOAT * g),
                (int) (CHANNEL_MAX_FLOAT * b));
    }

    /**
     * Create an ARGB value from percent-based A,R,G,B ARGB.
     *
     * @param a alpha 0 - 1
     * @param r red 0 - 1
     * @param g green 0 - 1
     * @param b blue 0 - 1
     */
    public static int argbClampPct(float a, float r, float g, float b) {
        return argbClamp((int) (CHANNEL_MAX_FLOAT * a),
                (int) (CHANNEL_MAX_FLOAT * r),
                (int) (CHANNEL_MAX_FLOAT * g),
                (int) (CHANNEL_MAX_FLOAT * b));
    }

    /**
     * Creates an opaque RGB (alpha is maxed out, opaque) color using percentage values. The conversion is:
     * r,g,b percentages ranging [0, 1] are converted to [0, 255]
     *
     * @param r red 0 - 1
     * @param g green 0 - 1
     * @param b blue 0 - 1
     */
    @Deprecated
    public static int rgbPerc(float r, float g, float b) {
        return rgbPct(r, g, b);
    }

    /**
     * Creates an opaque RGB (alpha is maxed out, opaque) color using percentage values. The conversion is:
     * r,g,b percentages ranging [0, 1] are converted to [0, 255]
     *
     * @param r red 0 - 1
     * @param g green 0 - 1
     * @param b blue 0 - 1
     */
    public static int rgbPct(float r, float g, float b) {
        return argbPct(1, r, g, b);
    }

    /**
     * Creates an HSB color with the specified transparency.
     *
     * @param a alpha 0 - 1
     * @param h hue 0 - 360
     * @param s saturation 0 - 1
     * @param b brightness 0 - 1
     */
    public static int ahsb(float a, float h, float s, float b) {
        // Throws IllegalArgumentException for s or b outside 0-1. h may be any value and is
        // wrapped. a is not checked.
        checkSB(s, b);
        int col;
        // With zero saturation the hue is ignored and the result is a gray of brightness b.
        if (s == 0) {
            col = argbPct(a, b, b, b);
        } else {
// normalize h:
            float hh = h % 360.0f;
            hh = (hh + 360) % 360;
            hh /= 360;
            // hh becomes a position in six 60-degree sectors. For h=90, hh is 1.5: sector 1, with
            // w=0.5 as the fraction within it.
            hh = 6.0f * (hh - (float) Math.floor(hh));
            float w = hh - (float) Math.floor(hh);

            float p = b * (1.0f - s);
            float q = b * (1.0f - s * w);
            float t = b * (1.0f - (s * (1.0f - w)));
            // For h=90, s=1, b=1: p=0, q=0.5, t=0.5, so case 1 yields argbPct(1, 0.5, 1, 0) =
            // (127,255,0).
            switch ((int) hh) {
                case 0:
                    col = argbPct(a, b, t, p);
                    break;

                case 1:
                    col = argbPct(a, q, b, p);
                    break;

                case 2:
                    col = argbPct(a, p, b, t);
                    break;

                case 3:
                    col = argbPct(a, p, q, b);
                    break;

                case 4:
                    col = argbPct(a, t, p, b);
                    break;

                case 5:
                    col = argbPct(a, b, p, q);
                    break;

                default:
                    col = 0;
            }
        }
        return col;
    }

    /**
     * Creates an opaque HSB color.
     *
     * @param h hue 0 - 360
     * @param s saturation 0 - 1
     * @param b brightness 0 - 1
     */
    public static int hsb(float h, float s, float b) {
        return ahsb(1.0f, h, s, b);
    }

    /**
     * Gets an ARGB integer from a ARGB hexadecit.
     *
     * @param a0 alpha high order bits 0 - F
     * @param a1 alpha low order bits 0 - F
     * @param r0 red high order bits 0 - F
     * @param r1 red low order bits 0 - F
     * @param g0 green high order bits 0 - F
     * @param g1 green low order bits 0 - F
     * @param b0 blue high order bits 0 - F
     * @param b1 blue low order bits 0 - F
     */
    public static int argbHexadecit(int a0, int a1, int r0, int r1, int g0, int g1, int b0, int b1) {
        // Each digit is expected to be 0-15 and is not masked. (0xf,0xf,1,2,3,4,5,6) gives
        // 0xff123456.
        return a0 << 28 | a1 << 24 | r0 << 20 | r1 << 16 | g0 << 12 | g1 << 8 | b0 << 4 | b1;
    }

    /**
     * Clamps a single color component to the 0 - 255 range.
     */
    public static int clampComponent(int i) {
        if (i < 0) {
            i = 0;
        } else if (i > 255) {
            i = 255;
        }
        return i;
    }

    /**
     * Clamps each color channel so that it is in the 0 - 255 range.
     */
    public static int argbClamp(int a, int r, int g, int b) {
        return argb(clampComponent(a), clampComponent(r), clampComponent(g), clampComponent(b));
    }

    /**
     * Determines whether the color is marked as transparent, by having it's alpha set to 0.
     */
    public static boolean isTransparent(int c) {
        // Any value with zero alpha counts as transparent, whatever its RGB bits.
        return c == TRANSPARENT || alpha(c) == 0;
    }

    /**
     * Returns the alpha channel of the color as byte.
     */
    public static int alpha(int c) {
        // The shift is arithmetic, so alpha 128 or more sign-extends and the mask is required. For
        // example, 0xff000000 >> 24 is -1, and & 0xff gives 255.
        return c >> ALPHA_SHIFT & CHANNEL_MASK;
    }

    /**
     * Returns the red channel of the color as byte.
     */
    public static int red(int c) {
        return c >> RED_SHIFT & CHANNEL_MASK;
    }

    /**
     * Returns the green channel of the color as byte.
     */
    public static int green(int c) {
        return c >> GREEN_SHIFT & CHANNEL_MASK;
    }

    /**
     * Returns the blue channel of the color as byte.
     */
    public static int blue(int c) {
        return c & CHANNEL_MASK;
    }

    /**
     * Returns the alpha channel of the color in percent scale.
     */
    public static float alphaPct(int c) {
        return INV_CHANNEL_MAX * (c >> ALPHA_SHIFT & CHANNEL_MASK);
    }

    /**
     * Returns the red channel of the color in percent scale.
     */
    public static float redPct(int c) {
        return INV_CHANNEL_MAX * (c >> RED_SHIFT & CHANNEL_MASK);
    }

    /**
     * Returns the green channel of the color in percent scale.
     */
    public static float greenPct(int c) {
        return INV_CHANNEL_MAX * (c >> GREEN_SHIFT & CHANNEL_MASK);
    }

    /**
     * Returns the blue channel of the color in percent scale.
     */
    public static float bluePct(int c) {
        return INV_CHANNEL_MAX * (c & CHANNEL_MASK);
    }

    /**
     * Returns the hue value of the HSB color model from the given color, value is in degrees. Grayscale is
     * indicated with 0 hue.
     *
     * @param rgb an opaque RGB or ARGB color
     */
    public static float hue(int rgb) {
        float red = red(rgb) * INV_CHANNEL_MAX;
        float grn = green(rgb) * INV_CHANNEL_MAX;
        float blu = blue(rgb) * INV_CHANNEL_MAX;

        float max = max3(red, grn, blu);
        float min = min3(red, grn, blu);

        float delta = max - min;
        float hue;
        if (delta == 0) {
            hue = 0;
        } else {
            hue = 60 * (red == max ? (grn - blu) / delta :
                (grn == max ? 2 + (blu - red) / delta :
                    4 + (red - grn) / delta));
            // The red-max branch goes negative when blue exceeds green. Magenta (255,0,255) gives
            // -60, which wraps to 300.
            if (hue < 0) {
                hue += 360;
            }
        }
        return hue;
    }

    /**
     * Return the saturation value of the HSB color model, value is percent.
     */
    public static float saturation(int c) {
        float max = maxChannel(c);
        // Black has max 0 and returns 0 instead of dividing by zero.
        return max != 0 ? (max - minChannel(c)) / max : 0;
    }

    /**
     * Return the brightness value of the HSB color model, value is percent.
     *
     * @return the brightness value of the HSB color model, value is percent
     */
    public static float brightness(int c) {
        return maxChannel(c) * INV_CHANNEL_MAX;
    }

    public static int minChannel(int c) {
        return min3(red(c), green(c), blue(c));
    }

    public static int maxChannel(int c) {
        return max3(red(c), green(c), blue(c));
    }

    private static float min3(float r, float g, float b) {
        return Math.min(Math.min(r, g), b);
    }

    private static float max3(float r, float g, float b) {
        return Math.max(Math.max(r, g), b);
    }

    private static int min3(int r, int g, int b) {
        return Math.min(Math.min(r, g), b);
    }

    private static int max3(int r, int g, int b) {
        return Math.max(Math.max(r, g), b);
    }

    /**
     * Increases each RGB channel of the original color by the specified
     * percentage.
     *
     * @param percent a value between 0 and 100 (both inclusive).
     * @return brighter version of the original color.
     * @throws IllegalArgumentException if the percentage is not in the range [0; 100]
     */
    public static int brighter(int c, float percent) {
        if (percent < 0 || percent > 100) {
            throw new IllegalArgumentException("Percent value is out of range [0; 100]");
        }

        int r = red(c);
        int g = green(c);
        int b = blue(c);

        final float brightFactor = percent / 100.f;
        // Caps the factor so the largest channel reaches about 255 and not beyond. For (100,50,0)
        // at 50%, brightMax is 2.55 and factor is 1.5, giving (150,75,0). For black, brightness 0
        // makes brightMax Infinity, and the channels stay 0.
        final float brightMax = 1.f / brightness(c);

        final float factor = Math.min(brightMax, brightFactor + 1.f);

        // The cap absorbs float error when factor equals brightMax. The (int) cast truncates.
        r = Math.min(255, (int) (r * factor));
        g = Math.min(255, (int) (g * factor));
        b = Math.min(255, (int) (b * factor));

        return argb(alpha(c), r, g, b);
    }

    /**
     * Decreases each RGB channel of the original color by the specified percentage.
     *
     * @param percent a value between 0 and 100 (both inclusive).
     * @return darker version of the original color.
     * @throws IllegalArgumentException if the percentage is not in the range [0; 100]
     */
    public static int darker(int c, float percent) {
        if (percent < 0 || percent > 100) {
            throw new IllegalArgumentException("Percent value is out of range [0; 100]");
        }

        int r = red(c);
        int g = green(c);
        int b = blue(c);

        float minMultiplier = percent / 100.f;

        // 100% gives 0 for every channel. 25% turns 200 into 150.
        r = Math.max(0, MathUtils.round(r - r * minMultiplier));
        g = Math.max(0, MathUtils.round(g - g * minMultiplier));
        b = Math.max(0, MathUtils.round(b - b * minMultiplier));

        return argb(alpha(c), r, g, b);
    }

    private static void checkSB(float s, float b) {
        if (s < 0.0 || s > 1.0) {
            throw new IllegalArgumentException("Color.hsb's saturation parameter (" + s + ") expects values 0.0-1.0");
        }
        if (b < 0.0 || b > 1.0) {
            throw new IllegalArgumentException("Color.hsb's brightness parameter (" + b + ") expects values 0.0-1.0");
        }
    }

    /**
     * Returns the hex string representation of the color as a 32 bit integer, in the order alpha, red, green,
     * blue. Leading zeros are not included.
     *
     * @return a hex string representation of this color
     */
    public static String hex(int c) {
        // Negative ints print as their unsigned 32-bit form: BLACK gives "ff000000", while
        // TRANSPARENT gives "0".
        return Integer.toHexString(c);
    }

    public static float[] toRGBPct(int color) {
        return toRGBPct(color, null);
    }

    /**
     * Creates an array with the contents of the current color converted to RGB in float values that aren't in the
     * 0.0 - 255.0 range but in  0.0 - 1.0 range.
     */
    public static float[] toRGBPct(int color, float[] outColor) {
        return toRGBPct(color, outColor, 0);
    }

    /**
     * Creates an array with the contents of the current color converted to RGB in float values that aren't in the
     * 0.0 - 255.0 range but in  0.0 - 1.0 range.
     *
     * @param offset the index in the array to start filling outColor
     */
    public static float[] toRGBPct(int color, float[] outColor, int offset) {
        // A null or too-short array is replaced by a new one, so callers must use the returned
        // array.
        if (outColor == null || outColor.length < offset + 3) {
            outColor = new float[offset + 3];
        }

        outColor[offset] = ((color >> RED_SHIFT) & CHANNEL_MASK) * INV_CHANNEL_MAX;
        outColor[offset + 1] = ((color >> GREEN_SHIFT) & CHANNEL_MASK) * INV_CHANNEL_MAX;
        outColor[offset + 2] = (color & CHANNEL_MASK) * INV_CHANNEL_MAX;
        return outColor;
    }

    public static float[] toRGBAPct(int color) {
        return toRGBAPct(color, null);
    }

    public static float[] toRGBAPct(int color, float[] outColor) {
        return toRGBAPct(color, outColor, 0);
    }

    /**
     * The output order is R,G,B,A, unlike the int's A,R,G,B order.
     */
    public static float[] toRGBAPct(int color, float[] outColor, int offset) {
        if (outColor == null || outColor.length < offset + 4) {
            outColor = new float[offset + 4];
        }

        outColor[offset] = ((color >> RED_SHIFT) & CHANNEL_MASK) * INV_CHANNEL_MAX;
        outColor[offset + 1] = ((color >> GREEN_SHIFT) & CHANNEL_MASK) * INV_CHANNEL_MAX;
        outColor[offset + 2] = (color & CHANNEL_MASK) * INV_CHANNEL_MAX;
        outColor[offset + 3] = ((color >> ALPHA_SHIFT) & CHANNEL_MASK) * INV_CHANNEL_MAX;

        return outColor;
    }

    /**
     * Premultiplies ARGB color by its alpha value. Lowers RGB channels by color's alpha value.
     *
     * @param color The color whose r,g,b values are to be converted to premultiplied alpha.
     * @return a premultiplied color
     */
    public static int premultiplyAlpha(int color) {
        // Alpha 0 zeroes all RGB channels. With alpha 128, red 200 becomes about 100.
        final int alpha = alpha(color);
        final float alphaFactor = INV_CHANNEL_MAX * alpha;

        // Premultiplied alpha is affected by inaccuracies, especially for small ranges [0-15];
        // rounding compensates at least a little bit for this.
        int r = Math.max(0, MathUtils.round(red(color) * alphaFactor));
        int g = Math.max(0, MathUtils.round(green(color) * alphaFactor));
        int b = Math.max(0, MathUtils.round(blue(color) * alphaFactor));

        return argb(alpha, r, g, b);
    }

    public static String cssHex(int c) {
        return WebColor.cssHex(c);
    }

    public static String cssRGB(int c) {
        return WebColor.cssRGB(c);
    }

    public static String cssRGBA(int c) {
        return WebColor.cssRGBA(c);
    }

    public static boolean isWebColor(String v) {
        return WebColor.isWebColor(v);
    }

    public static int valueOf(String c) {
        return WebColor.parse(c);
    }

    public static int web(String c) {
        return WebColor.parse(c);
    }

    public static float[] rgbToHsl(int color) {
        final float[] hsl = new float[3];
        rgbToHsl(color, hsl);
        return hsl;
    }

    /** 
     * Computes the hsl values of the provided color and stores it to the provided hsl float array.
     */ 
    public static void rgbToHsl(int color, float[] hsl) {
	// Get the rgb components
	final float red = ((color >> RED_SHIFT) & CHANNEL_MASK) / CHANNEL_MAX_FLOAT;
	final float green = ((color >> GREEN_SHIFT) & CHANNEL_MASK) / CHANNEL_MAX_FLOAT;
	final float blue = (color & CHANNEL_MASK) / CHANNEL_MAX_FLOAT;

	final float minRGB = min3(red, green, blue);
	final float maxRGB = max3(red, green, blue);

	final float delta = maxRGB - minRGB;		// Chroma
	float h;									// Hue
	final float l = (maxRGB + minRGB) / 2f;		// Lightness
	float s;									// Saturation

	// Compute hue (0 - 1)
	if (delta == 0) {
		s = h = 0f;
	}
	else {
		// The saturation denominator depends on which half of the lightness range the color is in.
		// (255,0,0) has l=0.5 and s=1.
		if (l < 0.5) {
			s = delta / (maxRGB + minRGB);
		}
		else {
			s = delta / (2f - maxRGB - minRGB);
		}

		// These offsets turn the max/min differences into hue in turns. The h++/h-- steps below
		// wrap the result into 0-1.
		final float deltaR = (((maxRGB - red) / 6f) + (delta / 2f)) / delta;
		final float deltaG = (((maxRGB - green) / 6f) + (delta / 2f)) / delta;
		final float deltaB = (((maxRGB - blue) / 6f) + (delta / 2f)) / delta;

		if (red == maxRGB) {
			h = deltaB - deltaG;
		}
		else if (green == maxRGB) {
			h = (1f/3f) + deltaR - deltaB;
		}
		else 
		if (blue == maxRGB) {
			h = (2f/3f) + deltaG - deltaR;
		}
		else {
			h = 0f;
		}

		if (h < 0) {
			h++;
		}
		if (h > 1) {
			h--;
		}
	}

	hsl[0] = h;
	hsl[1] = s;
	hsl[2] = l;
    }



    /**
     * h is in turns (0-1), matching rgbToHsl. Results are truncated, not rounded: gray l=0.5 gives
     * 127. For h=0, s=1, l=0.5, v2=1 and v1=0, giving 0xffff0000.
     */
    public static int hslToRgb(float h, float s, float l) {
	float r, g, b;

	if (s == 0) {
	    // Achromatic
	    r = l * CHANNEL_MAX_FLOAT;
	    g = l * CHANNEL_MAX_FLOAT;
	    b = l * CHANNEL_MAX_FLOAT;
	}
	else {
	    float v2;
	    if (l < 0.5f) {
		v2 = l * (1f + s);
	    }
	    else {
		v2 = l + s - s * l;
	    }
	    float v1 = 2f * l - v2;

	    r = CHANNEL_MAX_FLOAT * hueToRgb(v1, v2, h + (1f / 3f));
	    g = CHANNEL_MAX_FLOAT * hueToRgb(v1, v2, h);
	    b = CHANNEL_MAX_FLOAT * hueToRgb(v1, v2, h - (1f / 3f));
	}

	return rgb((int) r, (int) g, (int) b);
    }

    /**
     * vH is wrapped by one turn only, so inputs must lie within one turn of 0-1. The ramp rises
     * over the first sixth, holds v2 until one half, falls until two thirds, then holds v1.
     */
    private static float hueToRgb(float v1, float v2, float vH) {
	if (vH < 0) {
	    vH += 1f;
	}

	if (vH > 1) {
	    vH -= 1f;
	}

	if ((6f * vH) < 1f) {
	    return v1 + (v2 - v1) * 6f * vH;
	}

	if ((2f * vH) < 1f) {
	    return v2;
	}

	if ((3f * vH) < 2f) {
	    return v1 + (v2 - v1) * ((2f / 3f) - vH) * 6f;
	}

	return v1;
    }	
}
