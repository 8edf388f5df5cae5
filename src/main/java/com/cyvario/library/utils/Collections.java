/*
 * Array helpers that return new arrays instead of changing their input. newArray creates the
 * result with the input's runtime component type through reflection, so a String[] comes back as a
 * String[] and not as Object[].
 */
package com.cyvario.library.utils;

import java.lang.reflect.Array;

/**
 * 数组工具：合并、删除元素，均返回新数组
 */
public final class Collections {

    private Collections() {
    }

    /**
     * 合并两个数组，任一为null时返回另一个
     */
    public static <T> T[] merge(T[] first, T[] second) {
        // If one array is null, the other is returned itself, not a copy, so the result can be the
        // same object as an argument.
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        T[] result = newArray(first, first.length + second.length);
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * 删除第一个与element相等的元素，不存在时返回原数组
     */
    public static <T> T[] remove(T[] array, T element) {
        if (array == null) {
            return null;
        }
        for (int i = 0; i < array.length; i++) {
            // The match is null-aware, and only the first occurrence is removed: removing "b" from
            // [a, b, b] gives [a, b].
            if (element == null ? array[i] == null : element.equals(array[i])) {
                return remove(array, i);
            }
        }
        return array;
    }

    /**
     * 删除index处的元素，越界时返回原数组
     */
    public static <T> T[] remove(T[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return array;
        }
        T[] result = newArray(array, array.length - 1);
        // Copies the elements before index, then shifts the tail left by one. Removing index 1
        // from [a, b, c] copies [a], then [c], giving [a, c].
        System.arraycopy(array, 0, result, 0, index);
        System.arraycopy(array, index + 1, result, index, array.length - index - 1);
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T> T[] newArray(T[] template, int length) {
        return (T[]) Array.newInstance(template.getClass().getComponentType(), length);
    }
}
