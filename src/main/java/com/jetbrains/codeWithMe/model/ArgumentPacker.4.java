package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// Resolves classes, fields and methods from encoded keys, caching the results,
// and packs arguments into Object arrays.
public class ArgumentPacker {

  /**
   * Each slot starts as a String and is overwritten by the resolved Class, Field or Method. That
   * makes instanceof String the only "not yet resolved" test.
   */
  private static final Object[] cache;

  /**
   * These are indexed in parallel with cache. The value at an index is either a class name for
   * Class.forName or a char-8-separated descriptor for a field or method.
   */
  private static final String[] classNames;

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  /**
   * A cache slot that still holds a String is unresolved. On the first call it is replaced by the
   * loaded Class, and later calls return the cached value.
   */
  private static Class resolveClass(long startTime, long endTime) {
    Class result = null;
    int index = decryptEntry(startTime, endTime);
    Object cache_element =  cache[index];
    try {
      if (cache_element instanceof String) {
        cache[index] = result = Class.forName(classNames[index]);
        return result;
      }
    } catch(Exception exc) {
        // Any failure from Class.forName comes out as a RuntimeException carrying only the message
        // text. The original exception is not attached as the cause.
        throw new RuntimeException(exc.toString());
    }
    result = (Class)cache_element;
    return result;
  }

  private static Field findDeclaredField(Class clazz, String name, Class type) {
    Field[] flist = clazz.getDeclaredFields();
    for (Field field : flist) {
      if (field.getName().equals(name) && field.getType() == type) return field;
    }
    return null;
  }

  /**
   * The interfaces are searched depth-first. Superclasses are not searched here, because
   * resolveField walks them itself.
   */
  private static Field findField(Class clazz, String name, Class type) {
    Field field = findDeclaredField(clazz,name,type);
    if (field != null) return field;
    Class[] interfaces = clazz.getInterfaces();
    if (interfaces != null)
      for (int i = 0; i < interfaces.length; i++) {
        field = findField(interfaces[i], name,type);
        if (field != null) return field;
      }
    return null;
  }

  /**
   * Each classNames entry for a field has three parts split by char 8: the owner class key in base
   * 36, the field name, then the field type key in base 36. Both keys are resolved through
   * resolveClass with a second argument of 0.
   */
  public static Field resolveField(long startTime, long endTime) { // field
    Field result = null;
    int index = decryptEntry(startTime, endTime);
    Object cache_element =  cache[index];
    if (cache_element instanceof String) {
      String ccn = classNames[index];
      int p1 = ccn.indexOf(8);
      Class currentClass = resolveClass (Long.parseLong(ccn.substring(0,p1),36),0);
      p1++;
      int p2 = ccn.indexOf(8,p1);
      String name = ccn.substring(p1,p2);
      p2++;
      Class type = resolveClass(Long.parseLong(ccn.substring(p2),36), 0);
      Class clazz = currentClass;

      // The search runs in this order: fields declared on clazz, then its interfaces depth-first,
      // then the same steps on the superclass. A match must have the exact name and the identical
      // type, so a subtype or supertype of the field type never matches.
      while(true) {
        Field f = findDeclaredField(clazz, name, type);
        if (f!=null) {
          cache[index] = result = f;
          return result;
        }
        Class[] interfaces = clazz.getInterfaces();
        if (interfaces != null)
          for (int i = 0; i < interfaces.length; i++) {
            f = findField(interfaces[i], name, type);
            if (f != null) {
              cache[index] = f;
              return f;
            }
          }
        if (clazz.getName().equals("java.lang.Object")) break;
        clazz = clazz.getSuperclass();
        // A null superclass means clazz is an interface, a primitive or void. The walk then
        // carries on from the class resolved by this fixed key, and it ends after
        // java.lang.Object.
        if (clazz == null) clazz = resolveClass(130875472940121L, 0);
      }
      // When nothing matches, the message lists the owner class, the field type and the name in
      // that order.
      StringBuffer sb = new StringBuffer();
      sb.append("NoSuchFieldException in ").append(currentClass.getName()).append(' ').append(type.getName()).
      append(' ').append(name);
      throw new RuntimeException(sb.toString()); 
    }
    else result = (Field)cache_element;
    return result;
  }


  /**
   * The return type and every parameter type must be identical Class objects, with no
   * assignability. This keeps a covariant bridge method apart from the method it bridges, because
   * their return types differ.
   */
  private static Method findDeclaredMethod(Class clazz, String name, Class returnType, int numPrms, Class[] prmVal) {
    Method[] mlist = clazz.getDeclaredMethods();
    Method current;
    for (int l = mlist.length, i = 0; i<l; i++) {
      current = mlist[i];
      if (current.getName().equals(name)
          && current.getReturnType() == returnType) {
        Class[] prmTypes = current.getParameterTypes();
        if (prmTypes.length != numPrms) continue;
        boolean same = true;
        for (int c2=0; c2<numPrms; c2++)
          if (prmTypes[c2] != prmVal[c2]) {
            same = false;
            break;
          }
        if (same) return current;
      }
    }
    return null;
  }

  /**
   * The interfaces are walked depth-first, and the first match found is returned. Superinterfaces
   * are reached through getInterfaces, never through getSuperclass.
   */
  private static Method findMethod(Class clazz, String name,  Class returnType, int numPrms, Class[] prmVal) {
    Method method = findDeclaredMethod(clazz, name, returnType, numPrms, prmVal);
    if (method != null) return method;
    Class[] interfaces = clazz.getInterfaces();
    if (interfaces != null)
      for (int i = 0; i < interfaces.length; i++) {
        method = findMethod(interfaces[i], name, returnType, numPrms, prmVal);
        if (method != null) return method;
      }
    return null;
  }

  /**
   * A method entry is the owner key, the name, each parameter key, then the return type key. Every
   * part after the name is followed by char 8, e.g. owner,name,A,B,R each ending in char 8. That
   * gives len 3: two parameters A and B and return type R.
   */
  public static Method resolveMethod(long startTime, long endTime) {
    Method result = null;
    int index = decryptEntry(startTime, endTime);
    Object cache_element =  cache[index];
    if (cache_element instanceof String) {
      String ccn = classNames[index];
      int p1 = ccn.indexOf(8);
      Class currentClass = resolveClass (Long.parseLong(ccn.substring(0,p1),36),0);
      p1++;
      int p2 = ccn.indexOf(8,p1); // name
      String name = ccn.substring(p1,p2);
      int len = -1; //length of prmVal
      int p3 = p2;
      // This counts the separators after the name. That count is the number of parameters plus one
      // for the return type.
      do {
        len++;
        p3++;
      } while ((p3 = ccn.indexOf(8, p3))>-1);
      Class[] prmVal = new Class[len-1];
      Class returnType = null;
      int start = p2+1; //start of type name after signal
      // After the last pass, returnType holds the final segment. Earlier segments fill prmVal in
      // order.
      for (int c = 0; c<len; c++) { // prm types, then the return type
        p3 = ccn.indexOf(8, start); //next signal
        returnType = resolveClass(Long.parseLong(ccn.substring(start, p3), 36), 0);
        if (c<len-1)
          prmVal[c]=returnType;
        start=p3+1;
      }
      Class clazz = currentClass;
      Method current = null;
      // The first pass checks only methods declared on the class chain. Interfaces are searched in
      // the second pass, so a class or superclass method always wins over an interface method with
      // the same signature.
      while (true) {
        current = findDeclaredMethod(clazz, name, returnType, len-1, prmVal);
        if (current != null) {
          cache[index] = result = current;
          return result;
        }
        if (clazz.getName().equals("java.lang.Object")) break;
        clazz = clazz.getSuperclass();
        // The class resolved here is not used. The first pass just stops, and the interface pass
        // below starts again from currentClass.
        if (clazz == null) {
          resolveClass(130875472940121L, 0);
          break;
        }
      }
      clazz = currentClass;
      while (true) {
        Class[] interfaces = clazz.getInterfaces();
        if (interfaces != null)
          for (int i = 0; i < interfaces.length; i++) {
            current = findMethod(interfaces[i], name, returnType, len-1, prmVal);
            if (current != null) {
              cache[index] = current;
              return current;
            }
          }
        if (clazz.getName().equals("java.lang.Object")) break;
        clazz = clazz.getSuperclass();
        if (clazz == null) clazz = resolveClass(130875472940121L, 0);
      }

      // The message shows the owner, the return type and the name, then the parameter type names
      // in parentheses, separated by comma and space.
      StringBuffer sb = new StringBuffer();
      sb.append("NoSuchMethodException in ").append(currentClass.getName()).append(' ').append(returnType.getName()).
      append(' ').append(name).append('(');
      for (int c = 0; c<len-1; c++) {
        sb.append(prmVal[c].getName());
        if (c+1<len-1) sb.append(", ");
      }
      sb.append(')');
      throw new RuntimeException(sb.toString()); 
    }
    else result = (Method)cache_element;
    return result;
  }

  // Helpers that pack fixed argument lists into Object arrays.

  public static Object[] packArgs(Object p1) {
    return new Object[]{p1};
  }
  public static Object[] packArgs(long p1) {
    return new Object[]{p1};
  }
  public static Object[] packArgs(long p1, Object p2) {
    return new Object[]{p1, p2};
  }
  public static Object[] emptyArgs() {
    return new Object[]{};
  }
  public static Object[] packArgs(Object p1, Object p2, long p3, Object p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  /**
   * The char is boxed to Character and the ints to Integer, in that order.
   */
  public static Object[] packCharInts(char p1, int p2, int p3) {
    return new Object[]{p1, p2, p3};
  }
  

  /**
   * Overloads are chosen by the static argument type. An int argument lands here and is boxed to
   * Integer, never to Long.
   */
  public static Object[] packArgs(int p1) {
    return new Object[]{p1};
  }

  public static Object[] packArgs(Object p1, long p2, Object p3, Object p4) {
    return new Object[]{p1, p2, p3, p4};
  }


  public static Object[] packArgs(long p1, Object p2, Object p3) {
    return new Object[]{p1, p2, p3};
  }


  public static Object[] packArgs(Object p1, char p2, Object p3, int p4, boolean p5, int p6) {
    return new Object[]{p1, p2, p3, p4, p5, p6};
  }


  public static Object[] packArgs(Object p1, long p2, Object p3) {
    return new Object[]{p1, p2, p3};
  }

  public static Object[] packArgs(Object p1, long p2) {
    return new Object[]{p1, p2};
  }

  public static Object[] packArgs(long p1, Object p2, Object p3, Object p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(char p1, int p2, int p3, Object p4, Object p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(boolean p1, boolean p2) {
    return new Object[]{p1, p2};
  }

  public static Object[] packArgs(char p1, int p2, Object p3, int p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(long p1, boolean p2) {
    return new Object[]{p1, p2};
  }


  public static Object[] packArgs(Object p1, char p2, int p3, int p4, boolean p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(boolean p1, long p2) {
    return new Object[]{p1, p2};
  }

  public static Object[] packArgs(char p1, int p2, int p3, Object p4) {
    return new Object[]{p1, p2, p3, p4};
  }


  public static Object[] packArgs(long p1, Object p2, Object p3, Object p4, Object p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(Object p1, Object p2) {
    return new Object[]{p1, p2};
  }

  public static Object[] packArgs(Object p1, char p2, int p3, Object p4, int p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }


  public static Object[] packArgs(Object p1, Object p2, Object p3, Object p4, long p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(Object p1, char p2, int p3, int p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(Object p1, Object p2, Object p3, long p4, boolean p5, long p6) {
    return new Object[]{p1, p2, p3, p4, p5, p6};
  }

  public static Object[] packArgs(char p1, Object p2, int p3, int p4, Object p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }


  public static Object[] packArgs(Object p1, Object p2, long p3) {
    return new Object[]{p1, p2, p3};
  }


  public static Object[] packArgs(boolean p1) {
    return new Object[]{p1};
  }


  public static Object[] packArgs(char p1, Object p2, Object p3, Object p4, int p5, int p6) {
    return new Object[]{p1, p2, p3, p4, p5, p6};
  }


  public static Object[] packArgs(boolean p1, boolean p2, long p3) {
    return new Object[]{p1, p2, p3};
  }

  public static Object[] packArgs(boolean p1, char p2, int p3, boolean p4, int p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(Object p1, boolean p2, long p3, Object p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(Object p1, boolean p2, long p3) {
    return new Object[]{p1, p2, p3};
  }


  public static Object[] packArgs(Object p1, Object p2, char p3, int p4, int p5, Object p6, Object p7, Object p8) {
    return new Object[]{p1, p2, p3, p4, p5, p6, p7, p8};
  }


  public static Object[] packArgs(char p1, int p2, Object p3, Object p4, Object p5, int p6) {
    return new Object[]{p1, p2, p3, p4, p5, p6};
  }

  public static Object[] packLongs(long p1, long p2) {
    return new Object[]{p1, p2};
  }

  public static Object[] packArgs(char p1, Object p2, int p3, Object p4, int p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(char p1, int p2, Object p3, Object p4, int p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(Object p1, boolean p2) {
    return new Object[]{p1, p2};
  }

  public static Object[] packArgs(Object p1, int p2, Object p3) {
    return new Object[]{p1, p2, p3};
  }

  public static Object[] packArgs(Object p1, Object p2, char p3, int p4, int p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(Object p1, Object p2, Object p3, long p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(Object p1, Object p2, char p3, int p4, int p5, Object p6, Object p7) {
    return new Object[]{p1, p2, p3, p4, p5, p6, p7};
  }


  public static Object[] packArgs(long p1, Object p2, long p3) {
    return new Object[]{p1, p2, p3};
  }

  public static Object[] packArgs(char p1, int p2, boolean p3, int p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(long p1, Object p2, boolean p3, boolean p4) {
    return new Object[]{p1, p2, p3, p4};
  }


  public static Object[] packArgs(Object p1, Object p2, Object p3, long p4, Object p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(Object p1, boolean p2, boolean p3, long p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(long p1, Object p2, boolean p3) {
    return new Object[]{p1, p2, p3};
  }


  public static Object[] pack(Object p1, Object p2, Object p3, Object p4, Object p5, long p6) {
    return new Object[]{p1, p2, p3, p4, p5, p6};
  }


  public static Object[] packArgs(long p1, boolean p2, Object p3) {
    return new Object[]{p1, p2, p3};
  }

  public static Object[] packArgs(int p1, int p2) {
    return new Object[]{p1, p2};
  }

  public static Object[] packArgs(Object p1, boolean p2, long p3, boolean p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(char p1, int p2, Object p3, int p4, Object p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(Object p1, long p2, int p3, Object p4, long p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }


  public static Object[] pack(Object p1, Object p2, Object p3, long p4, Object p5, Object p6, Object p7, long p8, boolean p9) {
    return new Object[]{p1, p2, p3, p4, p5, p6, p7, p8, p9};
  }


  public static Object[] packArgs(Object p1, long p2, Object p3, int p4, Object p5, long p6, Object p7) {
    return new Object[]{p1, p2, p3, p4, p5, p6, p7};
  }

  public static Object[] packArgs(long p1, Object p2, Object p3, int p4, Object p5, long p6, Object p7, Object p8) {
    return new Object[]{p1, p2, p3, p4, p5, p6, p7, p8};
  }

  public static Object[] packArgs(Object p1, long p2, Object p3, Object p4, int p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }


  public static Object[] packArgs(Object p1, long p2, Object p3, boolean p4, Object p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }


  public static Object[] pack(Object p1, Object p2, Object p3, long p4, Object p5, Object p6, Object p7) {
    return new Object[]{p1, p2, p3, p4, p5, p6, p7};
  }

  public static Object[] packArgs(Object p1, Object p2, int p3, long p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] pack(Object p1, char p2, Object p3, Object p4, Object p5, int p6, int p7, int p8) {
    return new Object[]{p1, p2, p3, p4, p5, p6, p7, p8};
  }


  public static Object[] packArgs(long p1, Object p2, int p3) {
    return new Object[]{p1, p2, p3};
  }


  public static Object[] packArgs(Object p1, Object p2, int p3, Object p4, long p5, int p6, long p7) {
    return new Object[]{p1, p2, p3, p4, p5, p6, p7};
  }


  public static Object[] packArgs(Object p1, Object p2, long p3, int p4, Object p5, long p6, Object p7) {
    return new Object[]{p1, p2, p3, p4, p5, p6, p7};
  }


  public static Object[] packArgs(long p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
    return new Object[]{p1, p2, p3, p4, p5, p6};
  }

  public static Object[] pack(Object p1, Object p2, Object p3, Object p4, char p5, int p6, Object p7, Object p8, int p9) {
    return new Object[]{p1, p2, p3, p4, p5, p6, p7, p8, p9};
  }


  public static Object[] packArgs(char p1, int p2, Object p3, Object p4, int p5, Object p6) {
    return new Object[]{p1, p2, p3, p4, p5, p6};
  }

  public static Object[] packArgs(boolean p1, boolean p2, boolean p3, int p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(Object p1, Object p2, Object p3, Object p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(char p1, Object p2, int p3, int p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(Object p1, long p2, boolean p3) {
    return new Object[]{p1, p2, p3};
  }

  public static Object[] pack(Object p1, Object p2, long p3, long p4, Object p5, Object p6) {
    return new Object[]{p1, p2, p3, p4, p5, p6};
  }

  public static Object[] packArgs(Object p1, Object p2, long p3, long p4, Object p5, char p6, Object p7, Object p8, int p9, int p10) {
    return new Object[]{p1, p2, p3, p4, p5, p6, p7, p8, p9, p10};
  }
}
