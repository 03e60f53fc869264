package com.jetbrains.codeWithMe.model;

public class ArgumentPacker {
  private static final Object[] cache;
  private static final String[] classNames;

  // Decodes the encrypted string picked by the key into classNames, once, and returns its index.
  private static int decryptString(long key, long seed) {
    long mixedKey = key ^ (seed << 48 | seed);
    // The index is the top 18 bits of the mixed key, so it is never negative, but it must be below
    // the lengths of both arrays.
    int index = (int) (mixedKey >>> 46);
    // A decoded entry is returned as it is, so each index is decoded at most once.
    if (classNames[index] != null) {
      return index;
    }
    Object encrypted = cache[index];
    // Null or non-String entries are skipped and their classNames slot stays null.
    if (!(encrypted instanceof String)) {
      return index;
    }
    int unused = 0;
    int shift;
    // Bits 42 to 47 pick an offset from 0 to 63, and the default covers selector 63.
    switch ((int) (mixedKey >>> 42 & 0x3fL)) {
      case 0:
        shift = 15;
        break;
      case 1:
        shift = 43;
        break;
      case 2:
        shift = 59;
        break;
      case 3:
        shift = 3;
        break;
      case 4:
        shift = 62;
        break;
      case 5:
        shift = 63;
        break;
      case 6:
        shift = 14;
        break;
      case 7:
        shift = 34;
        break;
      case 8:
        shift = 10;
        break;
      case 9:
        shift = 16;
        break;
      case 10:
        shift = 46;
        break;
      case 11:
        shift = 50;
        break;
      case 12:
        shift = 9;
        break;
      case 13:
        shift = 1;
        break;
      case 14:
        shift = 41;
        break;
      case 15:
        shift = 53;
        break;
      case 16:
        shift = 7;
        break;
      case 17:
        shift = 38;
        break;
      case 18:
        shift = 61;
        break;
      case 19:
        shift = 30;
        break;
      case 20:
        shift = 13;
        break;
      case 21:
        shift = 56;
        break;
      case 22:
        shift = 2;
        break;
      case 23:
        shift = 12;
        break;
      case 24:
        shift = 52;
        break;
      case 25:
        shift = 19;
        break;
      case 26:
        shift = 27;
        break;
      case 27:
        shift = 18;
        break;
      case 28:
        shift = 42;
        break;
      case 29:
        shift = 28;
        break;
      case 30:
        shift = 8;
        break;
      case 31:
        shift = 60;
        break;
      case 32:
        shift = 45;
        break;
      case 33:
        shift = 6;
        break;
      case 34:
        shift = 24;
        break;
      case 35:
        shift = 20;
        break;
      case 36:
        shift = 26;
        break;
      case 37:
        shift = 5;
        break;
      case 38:
        shift = 47;
        break;
      case 39:
        shift = 54;
        break;
      case 40:
        shift = 23;
        break;
      case 41:
        shift = 17;
        break;
      case 42:
        shift = 0;
        break;
      case 43:
        shift = 57;
        break;
      case 44:
        shift = 35;
        break;
      case 45:
        shift = 39;
        break;
      case 46:
        shift = 55;
        break;
      case 47:
        shift = 58;
        break;
      case 48:
        shift = 40;
        break;
      case 49:
        shift = 32;
        break;
      case 50:
        shift = 33;
        break;
      case 51:
        shift = 21;
        break;
      case 52:
        shift = 51;
        break;
      case 53:
        shift = 22;
        break;
      case 54:
        shift = 31;
        break;
      case 55:
        shift = 25;
        break;
      case 56:
        shift = 4;
        break;
      case 57:
        shift = 49;
        break;
      case 58:
        shift = 29;
        break;
      case 59:
        shift = 44;
        break;
      case 60:
        shift = 11;
        break;
      case 61:
        shift = 37;
        break;
      case 62:
        shift = 48;
        break;
      default:
        shift = 36;
        break;
    }
    int offset = shift;
    // Six 7-bit key values taken from the low bits of the mixed key
    int[] keyValues = new int[6];
    for (int k = 0; k < 6; k++) {
      // Key value k comes from bits 35-7k to 41-7k. Offset is at most 63, so one wrap of +128 is
      // enough. For example, group 10 with offset 15 gives 10-15 = -5, which wraps to 123.
      int value = (int) (mixedKey >>> 7 * (5 - k) & 0x7fL) - offset;
      if (value < 0) {
        value += 128;
      }
      keyValues[k] = value;
    }
    char[] chars = ((String) encrypted).toCharArray();
    for (int k = 0; k < chars.length; k++) {
      int value = keyValues[k % keyValues.length];
      // A zero key value stops decoding, and every later char stays unchanged.
      if (value == 0) {
        break;
      }
      // The key values fit in 7 bits, so only the low 7 bits of a char change.
      chars[k] ^= value;
    }
    classNames[index] = new String(chars);
    return index;
  }
}
