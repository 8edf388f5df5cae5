/*
 * Turns an object into text by reflection, writing one name=value line per field. toString starts
 * from the object's runtime class, and getParamAndValue recurses into the superclass before
 * listing the class's own declared fields, so inherited fields come first in the shared buffer.
 */
package com.cyvario.library.utils;

import java.lang.reflect.Field;

public class ReflectToStringUtils {

    /**
     * 利用反射将实体bean的属性名与属性值转成String类型，返回 属性名=属性值
     * @param obj
     * @param outputNULLField 是否输出值为null的属性
     * @return
     */
    public static String toString(Object obj,boolean outputNULLField) {
        // Each call has its own buffer, so nested and concurrent calls do not mix.
        StringBuffer sb = new StringBuffer();
        // A null obj fails here with a NullPointerException.
        Class<? extends Object> objClazz = obj.getClass();
        getParamAndValue(obj, objClazz,outputNULLField, sb);

        return sb.toString();
    }

    private static void getParamAndValue(Object obj, Class<? extends Object> clazz,boolean outputNULLField, StringBuffer sb) {
        Class<?> superClass = clazz.getSuperclass();
        // Recursion climbs only while the next superclass declares at least one field.
        if(superClass != null && superClass.getDeclaredFields().length > 0){
            getParamAndValue(obj, superClass,outputNULLField, sb);
        }
        // 获取实体类的所有属性，返回Field数组
        Field[] fields = clazz.getDeclaredFields();

        for (Field field : fields) {
            // 如果类中的属性有私有的，那么进行暴力反射
            field.setAccessible(true);
            try {
                // When outputNULLField is false, null-valued fields add no line; static fields are
                // read and listed as well.
                if (field.get(obj)==null&&!outputNULLField) {

                }else {
                    sb.append(field.getName() + "="
                            + field.get(obj) + "\n");
                }
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
    
}
