/*
 * Calls a method by name through reflection, deriving the parameter types from the argument
 * objects. invokeMethod maps each argument's class to its primitive type through toClassTypes and
 * toPrimitiveClass. invokeDeclaredMethod then looks the method up on the object's own class, makes
 * it accessible and invokes it, returning null on any failure.
 */
package com.xh.libcommon.pack;

import java.lang.reflect.Method;

public class ReflectUtil {
   /**
    * Maps a wrapper class to its primitive type, e.g. Integer.class to int. Any other class, such
    * as String, is returned unchanged.
    */
   public static Class<?> toPrimitiveClass(Class<?> cls) {
      if (cls.equals(Boolean.class)) {
         cls = Boolean.TYPE;
      }

      if (cls.equals(Integer.class)) {
         return Integer.TYPE;
      } else if (cls.equals(Float.class)) {
         return Float.TYPE;
      } else if (cls.equals(Double.class)) {
         return Double.TYPE;
      } else if (cls.equals(Short.class)) {
         return Short.TYPE;
      } else if (cls.equals(Long.class)) {
         return Long.TYPE;
      } else if (cls.equals(Byte.class)) {
         return Byte.TYPE;
      } else {
         return cls.equals(Character.class) ? Character.TYPE : cls;
      }
   }

   /**
    * A null input gives null and an empty array gives an empty array.
    */
   public static Class<?>[] toClassTypes(Object[] param) {
      if (param != null) {
         int count = param.length;
         Class[] types = new Class[count];
         if (count > 0) {
            for(int i = 0; i < count; ++i) {
               types[i] = toPrimitiveClass(param[i].getClass());
            }
         }

         return types;
      } else {
         return null;
      }
   }

   /**
    * getDeclaredMethod searches only classObject itself, not its superclasses. Any Throwable,
    * including one thrown by the invoked method, yields null, so null cannot be told apart from a
    * null or void result.
    */
   public static Object invokeDeclaredMethod(Object classInstance, Class<?> classObject, String method, Class<?>[] parameterTypes, Object[] param) {
      try {
         Method m = classObject.getDeclaredMethod(method, parameterTypes);
         m.setAccessible(true);
         return m.invoke(classInstance, param);
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * Because arguments are unboxed, passing Integer 5 finds foo(int) but not foo(Integer).
    */
   public static Object invokeMethod(Object obj, String methodName, Object[] param) {
      return invokeDeclaredMethod(obj, obj.getClass(), methodName, toClassTypes(param), param);
   }
}
