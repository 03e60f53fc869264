package com.jetbrains.codeWithMe.model;

/**
 * A set of static helpers that pack their arguments into new Object arrays.
 */
public class ArgumentPacker {

  /**
   * A zero-length array has no elements that can be overwritten, so this one instance can be
   * handed to any number of callers without them affecting each other.
   */
  private static final Object[] cache = new Object[0];

  /**
   * Each call builds a new array. Its length equals the parameter count, and its slots follow the
   * parameter order. Primitive arguments are autoboxed, so here slot 1 holds a Long and slot 2 a
   * Character. Object arguments are stored as given, including null. The result has eleven slots,
   * indexed 0 to 10.
   */
  public static Object[] pack(Object arg1, long arg2, char arg3, Object arg4, Object arg5, int arg6, Object arg7, Object arg8, Object arg9, int arg10, int arg11) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11};
  }

  /**
   * The overload is picked from the static argument types at the call site, and the box type in
   * the result follows from that choice. pack(o, 5) stores Integer 5, while pack(o, (byte) 5)
   * selects the byte version and stores Byte 5. Passing a null Integer variable here unboxes it
   * for the int parameter, which throws NullPointerException before any array exists.
   */
  public static Object[] pack(Object arg1, int arg2) {
    return new Object[]{arg1, arg2};
  }

  public static Object[] pack(Object arg1, long arg2, long arg3, Object arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg1, char arg2, Object arg3, int arg4, int arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  /**
   * A long slot is always a Long, even when the caller passed an int that was widened. pack(o, 1,
   * 2L) does not come here: it matches pack(Object, int, long), which stores Integer 1 in slot 1.
   */
  public static Object[] pack(Object arg1, long arg2, long arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(Object arg1, Object arg2, boolean arg3, Object arg4, Object arg5, Object arg6, long arg7) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
  }

  public static Object[] pack(Object arg1, Object arg2, Object arg3, char arg4, int arg5, int arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(boolean arg1, Object arg2, long arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(Object arg1, boolean arg2, Object arg3, long arg4, Object arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg1, char arg2, int arg3, Object arg4, int arg5, Object arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(int arg1, char arg2, int arg3, int arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg1, Object arg2, int arg3, boolean arg4, long arg5, boolean arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(Object arg1, long arg2, Object arg3, Object arg4, Object arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(int arg1, Object arg2) {
    return new Object[]{arg1, arg2};
  }

  /**
   * Together with pack(long, int), this makes pack(1, 2) with two int literals fail to compile.
   * Both overloads match by widening, and neither is more specific. A cast or an L suffix on one
   * argument picks one of them.
   */
  public static Object[] pack(int arg1, long arg2) {
    return new Object[]{arg1, arg2};
  }

  public static Object[] pack(Object arg1, Object arg2, long arg3, Object arg4, boolean arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg1, Object arg2, Object arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(Object arg1, Object arg2, Object arg3, char arg4, int arg5, Object arg6, int arg7) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
  }

  public static Object[] pack(Object arg1, char arg2, int arg3, int arg4, Object arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg1, char arg2, Object arg3, Object arg4, int arg5, int arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(Object arg1, Object arg2, Object arg3, char arg4, Object arg5, int arg6, int arg7) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
  }

  public static Object[] pack(Object arg1, Object arg2, Object arg3, boolean arg4, Object arg5, boolean arg6, Object arg7, long arg8, boolean arg9) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9};
  }

  public static Object[] pack(char arg1, Object arg2, int arg3, int arg4, boolean arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(char arg1, int arg2, int arg3, boolean arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(char arg1, Object arg2, long arg3, int arg4, int arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(char arg1, long arg2, int arg3, long arg4, int arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  /**
   * pack(1, 2, 3) with int literals does not reach this overload. pack(int, int, long) is more
   * specific, so the result holds Integer, Integer, Long. Only arguments that are already long, or
   * that no narrower overload accepts, end up here.
   */
  public static Object[] pack(long arg1, long arg2, long arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(char arg1, int arg2, long arg3, int arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, char arg6, Object arg7, int arg8, int arg9) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9};
  }

  public static Object[] pack(Object arg1, long arg2, Object arg3, Object arg4, Object arg5, int arg6, Object arg7, long arg8) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
  }

  public static Object[] pack(Object arg1, long arg2, boolean arg3, boolean arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg1, Object arg2, boolean arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(Object arg1, char arg2, int arg3, Object arg4, int arg5, boolean arg6, Object arg7) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
  }

  public static Object[] pack(Object arg1, Object arg2, boolean arg3, Object arg4, long arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(long arg1, Object arg2, Object arg3, Object arg4, boolean arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg1, Object arg2, long arg3, boolean arg4, Object arg5, Object arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(Object arg1, boolean arg2, Object arg3, boolean arg4, Object arg5, long arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(long arg1, Object arg2, boolean arg3, Object arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg1, char arg2, boolean arg3, Object arg4, Object arg5, boolean arg6, int arg7, Object arg8, int arg9) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9};
  }

  public static Object[] pack(boolean arg1, long arg2, boolean arg3, Object arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(boolean arg1, boolean arg2, boolean arg3, long arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(boolean arg1, Object arg2, Object arg3, long arg4, Object arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg1, Object arg2, char arg3, Object arg4, Object arg5, int arg6, int arg7, boolean arg8) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
  }

  public static Object[] pack(char arg1, Object arg2, Object arg3, int arg4, int arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg1, Object arg2, Object arg3, long arg4, int arg5, Object arg6, long arg7) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
  }

  public static Object[] pack(Object arg1, boolean arg2, Object arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(char arg1, int arg2, int arg3, long arg4, Object arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  /**
   * Boxing goes through valueOf. Small values, at least -128 to 127, may therefore share one Long
   * instance across arrays, while larger values need not. Readers should compare slots with equals
   * rather than ==.
   */
  public static Object[] pack(long arg1, Object arg2, Object arg3, Object arg4, Object arg5, boolean arg6, Object arg7, Object arg8, Object arg9, Object arg10, Object arg11) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11};
  }

  public static Object[] pack(char arg1, int arg2, int arg3, Object arg4, Object arg5, Object arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(char arg1, Object arg2, int arg3, Object arg4, int arg5, Object arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(Object arg1, char arg2, boolean arg3, int arg4, int arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg1, Object arg2, long arg3, boolean arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(char arg1, Object arg2, int arg3, int arg4, Object arg5, Object arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(Object arg1, Object arg2, char arg3, int arg4, int arg5, boolean arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(char arg1, int arg2, Object arg3, int arg4, int arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg1, int arg2, int arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(Object arg1, Object arg2, Object arg3, boolean arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(char arg1, boolean arg2, int arg3, int arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(boolean arg1, Object arg2, long arg3, Object arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg1, Object arg2, char arg3, int arg4, Object arg5, int arg6, Object arg7) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
  }

  public static Object[] pack(char arg1, Object arg2, int arg3, Object arg4, boolean arg5, int arg6, Object arg7) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
  }

  public static Object[] pack(Object arg1, Object arg2, boolean arg3, long arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(char arg1, Object arg2, Object arg3, Object arg4, Object arg5, int arg6, Object arg7, int arg8, Object arg9, boolean arg10) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10};
  }

  public static Object[] pack(char arg1, int arg2, Object arg3, Object arg4, int arg5, Object arg6, Object arg7) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
  }

  public static Object[] pack(Object arg1, Object arg2, Object arg3, long arg4, Object arg5, Object arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(char arg1, Object arg2, Object arg3, int arg4, Object arg5, Object arg6, int arg7, Object arg8) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
  }

  public static Object[] pack(Object arg1, Object arg2, Object arg3, long arg4, Object arg5, boolean arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(Object arg1, Object arg2, int arg3, int arg4, boolean arg5, Object arg6, long arg7) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
  }

  public static Object[] pack(char arg1, Object arg2, int arg3, int arg4, int arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg1, Object arg2, Object arg3, Object arg4, int arg5, boolean arg6, Object arg7) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
  }

  public static Object[] pack(Object arg1, char arg2, long arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(char arg1, int arg2, int arg3, Object arg4, int arg5, int arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(char arg1, int arg2, boolean arg3, int arg4, Object arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg1, long arg2, int arg3, int arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  /**
   * Both char arguments are stored as Character, never as Integer. Reading slot 0 or slot 2 with
   * an (Integer) cast throws ClassCastException, even though a char widens to int in ordinary
   * arithmetic.
   */
  public static Object[] pack(char arg1, int arg2, char arg3, int arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg1, Object arg2, int arg3, int arg4, int arg5, int arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(Object arg1, int arg2, Object arg3, int arg4, int arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  /**
   * The byte argument is stored as Byte. Byte.valueOf((byte) 5).equals(Integer.valueOf(5)) is
   * false, so a Byte slot never equals the Integer another overload would have produced for the
   * same number.
   */
  public static Object[] pack(Object arg1, byte arg2) {
    return new Object[]{arg1, arg2};
  }

  public static Object[] pack(Object arg1, int arg2, int arg3, byte arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(long arg1, Object arg2, int arg3, int arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg1, int arg2, int arg3, long arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(int arg1, char arg2, int arg3, int arg4, Object arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(int arg1, char arg2, int arg3, Object arg4, int arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg1, char arg2, int arg3, Object arg4, Object arg5, int arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(int arg1, long arg2, Object arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(long arg1, int arg2, Object arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(Object arg1, long arg2, int arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(Object arg1, char arg2, int arg3, int arg4, Object arg5, Object arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(Object arg1, Object arg2, char arg3, int arg4, int arg5, Object arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(int arg1, Object arg2, Object arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  /**
   * This is the mirror of pack(int, long). A long followed by an int stores Long then Integer.
   * Swapping the argument order changes which overload applies and which slot gets which box type.
   */
  public static Object[] pack(long arg1, int arg2) {
    return new Object[]{arg1, arg2};
  }

  public static Object[] pack(long arg1, Object arg2, Object arg3, boolean arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg1, char arg2, int arg3, int arg4, int arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg1, int arg2, long arg3, int arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg1, int arg2, long arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(char arg1, int arg2, int arg3, Object arg4, int arg5, Object arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(int arg1, int arg2, int arg3, Object arg4, long arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(int arg1, Object arg2, Object arg3, long arg4, Object arg5, int arg6, Object arg7) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7};
  }

  public static Object[] pack(int arg1, long arg2, Object arg3, Object arg4, Object arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(int arg1, long arg2, int arg3, Object arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(long arg1, int arg2, int arg3, Object arg4, Object arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(int arg1, char arg2, Object arg3, int arg4, Object arg5, int arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(long arg1, int arg2, Object arg3, int arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(int arg1, char arg2, int arg3, Object arg4, int arg5, int arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(int arg1, Object arg2, long arg3, Object arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(int arg1, Object arg2, long arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(int arg1, long arg2, int arg3, int arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(int arg1, int arg2, int arg3, Object arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  /**
   * pack(1L, 'a') stores Long 1 and Character 'a'. The second slot keeps the char as a Character
   * rather than its numeric value.
   */
  public static Object[] pack(long arg1, char arg2) {
    return new Object[]{arg1, arg2};
  }

  public static Object[] pack(char arg1, int arg2, int arg3, Object arg4, long arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(boolean arg1, int arg2, long arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(boolean arg1, int arg2, Object arg3, long arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(boolean arg1, long arg2, Object arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  /**
   * Reached when the first two arguments are ints and the third is a long, so the result holds
   * Integer, Integer, Long. If the third argument is an int, pack(Object, int, int) would need
   * boxing to match, so this overload still wins by widening, and the third slot is still a Long.
   */
  public static Object[] pack(int arg1, int arg2, long arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(int arg1, Object arg2, int arg3) {
    return new Object[]{arg1, arg2, arg3};
  }

}
