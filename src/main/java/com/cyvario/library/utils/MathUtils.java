package com.cyvario.library.utils;

import android.graphics.Point;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * 数学相关的工具类
 */
public class MathUtils {
    /** The value of pi. */
    public static final float PI = (float) Math.PI;
    /** One degree in radians. */
    public final static float DEG_TO_RAD = PI / 180;
    /** One radian in degree. */
    public final static float RAD_TO_DEG = 180 / PI;

    public static Random RANDOM = new Random(System.nanoTime());
    /** @return a random number between min (inclusive) and max (exclusive) */
    public static final float random (float min, float max) {
        // nextFloat() is in [0, 1), so the result is in [min, max) when min < max; with min > max
        // the range flips to (max, min].
        return min + RANDOM.nextFloat() * (max - min);
    }

    /** @return the sum of the givven values */
    public static final int sum (int[] a) {
        int sum = 0;
        // Iterates from the end; the order does not change the sum, and int overflow wraps
        // silently.
        for (int i = a.length - 1; i >= 0; i--)
            sum += a[i];
        return sum;
    }

    /**
     * <P>
     * 功能描述：判断一个点P是否在一个不规则的四边形ABCD内
     * </P>
     *
     * @param p1 A
     * @param p2 B
     * @param p3 C
     * @param p4 D
     * @param p5 P
     * @return boolean
     */
    public static boolean isInIrregularRect(Point p1, Point p2, Point p3, Point p4, Point p5) {
        // Edges are taken in order A-B, B-C, C-D, D-A. P counts as inside only when it falls on
        // opposite sides of AB and CD and also of BC and DA.
        boolean b0 = isPointUpLine(p1.x, p1.y, p2.x, p2.y, p5.x, p5.y);
        boolean b1 = isPointUpLine(p3.x, p3.y, p4.x, p4.y, p5.x, p5.y);

        // 判断点P与AB和CD的位置关系
        if (b0 ^ b1) {// 点P不同时在AB和CD的上下(或下上)
            boolean b2 = isPointUpLine(p2.x, p2.y, p3.x, p3.y, p5.x, p5.y);
            boolean b3 = isPointUpLine(p4.x, p4.y, p1.x, p1.y, p5.x, p5.y);

            if (b2 ^ b3) {// 点P不同时在BC和AD的上下(或下上)
                // 点P在四边形内
                return true;
            }
        }
        // 点P在四边形外
        return false;
    }

    /**
     * <P>
     * 功能描述：判断一个点是否在线条的上面
     * </P>
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @param x3
     * @param y3
     * @return boolean true上面
     *
     */
    private static boolean isPointUpLine(int x1, int y1, int x2, int y2, int x3, int y3) {
        // 经过直线两点和点P的直线方程是:(x-x1)/(x1-x2)-(y-y1)/(y1-y2)=0
        // 化简得:(y1-y2)*x - (x1-x2)*y + y1*(x1-x2) - x1*(y1-y2) = 0
        if (x1 == x2) {

            // For a vertical edge, "above" means left of or on the line.
            return x3 <= x1;

        } else {
            // The division is done in float. Example: (0,0)-(2,1) at x3=1 gives y=0.5.
            float y = y1 - (float) (y1 - y2) * (x1 - x3) / (x1 - x2);

            // A point exactly on the line is not "above"; in screen coordinates a greater y lies
            // lower.
            return y > y3;
        }
    }

    /**
     * <P>
     * 功能描述：角度计算,两点确定一条直线，直线与y轴之间的夹角度数
     * </P>
     *
     * @param srcPoint
     * @param desPoint
     */
    public float computeDegree(Point srcPoint, Point desPoint) {

        // 修正角度
        float degree = 0;

        float tran_x = srcPoint.x - desPoint.x;

        float tran_y = srcPoint.y - desPoint.y;

        // 旋转角度范围[-90,90]
        double d_length = Math.sqrt(tran_x * tran_x + tran_y * tran_y);
        // Sine of the angle from the y axis. When both points coincide this is 0/0, giving NaN,
        // which the branches below map to 0.
        double d_sin = tran_x / d_length;
        double d_angle = Math.asin(d_sin) * 180 / Math.PI;

        float angle = (float) d_angle;

        // 修正角度 [-180,180]
        if (Float.isNaN(angle)) { // 除0的处理方法，该点位置不动。

            degree = 0;

        } else if (tran_x >= 0 && tran_y <= 0) { // 右上角 [0,90]

            degree = angle;

        } else if (tran_x <= 0 && tran_y <= 0) { // 左上角 [-90,0]

            degree = angle;

        } else if (tran_x <= 0 && tran_y >= 0) { // 左下角 [-180,-90]

            // asin only yields [-90,90], so the lower half is mirrored. Example: tran_x=-1,
            // tran_y=1 gives angle=-45 and degree=-135.
            degree = -180 - angle;

        } else if (tran_x >= 0 && tran_y >= 0) { // 右下角 [90,180]

            // Example: tran_x=1, tran_y=1 gives angle=45 and degree=135.
            degree = 180 - angle;

        }
        return degree;
    }

    /**
     * Bring a given value inside (min, max) range if it exceeds its bounds.
     * @param min minimum of range
     * @param value accepted value
     * @param max maximum value of range
     */
    public static int bringToBounds(int min, int value, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Bring a given value inside (min, max) range if it exceeds its bounds.
     * @param min minimum of range
     * @param value accepted value
     * @param max maximum of range
     */
    public static float bringToBounds(float min, float value, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * 调整点的位置
     * @param points  原始的点
     * @param scaleX  调整x轴比例值
     * @param scaleY  调整y轴比例值
     * @param centerX 中心点
     * @param centerY 中心点
     */
    public static float[] scaleAroundCenter(float[] points, float scaleX, float scaleY, float centerX, float centerY) {
        // Scales in place and returns the same array. Values are read as x,y pairs from the end,
        // so with an odd length element 0 is left unchanged.
        if (scaleX != 1 || scaleY != 1) {
            int i = points.length - 2;
            while (i >= 0) {
                points[i] = (points[i] - centerX) * scaleX + centerX;
                points[i + 1] = (points[i + 1] - centerY) * scaleY + centerY;
                i -= 2;
            }
        }
        return points;
    }

    /**
     * 调整点的位置
     * @param points  原始的点
     * @param scaleX  调整x轴比例值
     * @param scaleY  调整y轴比例值
     * @param centerX 中心点
     * @param centerY 中心点
     */
    public static float[] revertScaleAroundCenter(float[] points, float scaleX, float scaleY, float centerX, float centerY) {
        // A scale of 0 becomes an infinite factor.
        return scaleAroundCenter(points, 1.0f/scaleX, 1.0f/scaleY, centerX, centerY);
    }

    /**
     * 获取保留两位小数点值
     * @param value
     * @return
     */
    public static String getDecimalPlaces(float value){
        return getDecimalPlaces(value, DecimalPlaces.TWO_DECIMAL_PLACES);
    }
    /**
     * 获取保留指定位数小数点值
     * @param value
     * @param dp
     * @return
     */
    public static String getDecimalPlaces(float value, DecimalPlaces dp){
        // Zero returns the pattern itself, e.g. "0.0" for one decimal place.
        if (value == 0){
            //特殊情况，0值直接返回模式本身
            return dp.getValue();
        }
        //构造方法的字符格式这里如果小数不足2位,会以0补足,0.00表示保留2位小数点。
        DecimalFormat format = new DecimalFormat(dp.getValue());
        return format.format(value);
    }

    /**输出保留一位小数的浮点数,是整数则去掉后面无效的0
     * @param source
     * @return
     */
    public static final String formatFloat(float source) {
        String regex = "\\d+.0";//是否整数正则表达式
        String input = String.valueOf(source);

        // Integral floats print as e.g. "3.0"; these are cut down to "3" via an int cast.
        boolean isInteger = RegexUtils.match(regex,input);
        if (isInteger) {
            //是整数，定义输出整数
            return String.valueOf((int)source);
        } else {
            return String.valueOf(source);
        }
    }

    /**
     * 取两值中的较小值，并限制其不小于0且不大于较大值
     * @param value 原始值
     * @param motherValue 比较值
     * @return 限制后的值
     */
    public static float limitValue(float value, float motherValue) {
        float min = Math.min(value, motherValue);
        float max = Math.max(value, motherValue);
        float ret = 0.0f;
        // Result is the smaller value clamped to [0, max]. Examples: (-5, 3) gives 0, (5, 3) gives
        // 3, (-5, -3) gives -3.
        if (!(0.0f > min)) {
            ret = min;
        }
        return ret < max ? ret : max;
    }

    /**提供精确的减法运算。
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static float floatSubtract(float v1, float v2) {
        float retFloat = 0.0f;
        // Returns 0 when v1 <= v2, so the result is never negative.
        if (v1 > v2) {
            // Float.toString yields the short decimal form, so 0.3f - 0.1f is computed as exactly
            // 0.2 before converting back.
            BigDecimal b1 = new BigDecimal(Float.toString(v1));
            BigDecimal b2 = new BigDecimal(Float.toString(v2));

            retFloat = b1.subtract(b2).floatValue();
        }
        return retFloat;
    }

    /**
     * 提供（相对）精确的加法运算。
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static float floatAddition(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));

        return b1.add(b2).floatValue();
    }

    /** @return degrees to radians. */
    public static final float degToRad (float degs) {
        return DEG_TO_RAD * degs;
    }
    /** @return returns true if the value is a power of 2 */
    public static final boolean isPowerOfTwo (int value) {
        // True only when a single bit is set; Integer.MIN_VALUE also passes.
        return value != 0 && (value & (value - 1)) == 0;
    }

    /** @return the next power of two for the value */
    public static final int nextPowerOfTwo (int value) {
        if (value == 0) return 1;
        // Decrementing first keeps exact powers of two unchanged. Example: 5 becomes 4, is smeared
        // to 7, and returns 8. Values above 2^30 overflow.
        value--;
        value |= value >> 1;
        value |= value >> 2;
        value |= value >> 4;
        value |= value >> 8;
        value |= value >> 16;
        return value + 1;
    }
    /** @return radians to degrees. */
    public static final float radToDeg (float rads) {
        return RAD_TO_DEG * rads;
    }

    //保留几位小数点的枚举
    public static enum DecimalPlaces {
        NONE_DECIMAL_PLACES("0"),
        ONE_DECIMAL_PLACES("0.0"),
        TWO_DECIMAL_PLACES("0.00")
        ;

        private String value;

        DecimalPlaces(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
