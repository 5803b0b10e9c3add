/*
 * Creates an object from a fully qualified class name through its no-argument constructor, logging
 * and returning null when the class cannot be found, cannot be instantiated or its constructor is
 * not accessible.
 */
package com.jalvirex.adf.util;

import com.jalvirex.adf.logger.Logger2;

public final class ClassLoaderUtil {

	public static Object newInstance2(String classPath){
		Object o = null;
        try {
            o = Class.forName(classPath).newInstance();
        } catch (InstantiationException e) {
            Logger2.log(ClassLoaderUtil.class,"@",e);
        } catch (IllegalAccessException e) {
            Logger2.log(ClassLoaderUtil.class,"@",e);
        } catch (ClassNotFoundException e) {
            Logger2.log(ClassLoaderUtil.class, "@", e);
        }
        return o;
	}
}
