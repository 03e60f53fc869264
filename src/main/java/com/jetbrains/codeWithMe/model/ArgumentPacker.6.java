package com.jetbrains.codeWithMe.model;

/**
 * Each method boxes its arguments into a new Object array in parameter order. The array length
 * equals the parameter count, and a long becomes Long, a char Character, a byte Byte, an int
 * Integer and a boolean Boolean. Readers must index and cast using this exact order and these
 * wrapper types.
 */
public class ArgumentPacker {
  /**
   * Object arguments, null included, are stored as given, with no check.
   */
  public static Object[] packObjectLongObjectInt(Object arg0, long arg1, Object arg2, int arg3) {
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
    };
  }

  public static Object[] packCharInts(char arg0, int arg1, int arg2, int arg3) {
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
    };
  }

  public static Object[] packObjectLongByte(Object arg0, long arg1, byte arg2) {
    return new Object[] {
      arg0,
      arg1,
      arg2,
    };
  }

  /**
   * Element i holds parameter argi, so slot 5 is a Character and slot 6 a Byte, not Integers.
   */
  public static Object[] packMixedNine(
    boolean arg0,
    int arg1,
    Object arg2,
    int arg3,
    int arg4,
    char arg5,
    byte arg6,
    int arg7,
    int arg8
  ) {
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
      arg4,
      arg5,
      arg6,
      arg7,
      arg8,
    };
  }

  public static Object[] packCharObjectInts(char arg0, int arg1, Object arg2, int arg3, int arg4, int arg5) {
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
      arg4,
      arg5,
    };
  }

  /**
   * Slot 0 holds a Long, so reading it as an Integer throws ClassCastException.
   */
  public static Object[] packLongByte(long arg0, byte arg1) {
    return new Object[] {
      arg0,
      arg1,
    };
  }

  public static Object[] packCharIntObjectInt(char arg0, int arg1, int arg2, Object arg3, int arg4) {
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
      arg4,
    };
  }

  public static Object[] packInts(int arg0, int arg1, int arg2) {
    return new Object[] {
      arg0,
      arg1,
      arg2,
    };
  }

  public static Object[] packObjectCharObjectInts(Object arg0, char arg1, int arg2, Object arg3, int arg4, int arg5) {
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
      arg4,
      arg5,
    };
  }

  public static Object[] packLongObjectCharInts(long arg0, Object arg1, char arg2, int arg3, int arg4, int arg5) {
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
      arg4,
      arg5,
    };
  }

  public static Object[] packLongObjectIntsObject(long arg0, Object arg1, int arg2, int arg3, Object arg4) {
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
      arg4,
    };
  }

  public static Object[] packObjectIntIntLongObjectInt(Object arg0, int arg1, int arg2, long arg3, Object arg4, int arg5) {
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
      arg4,
      arg5,
    };
  }

  public static Object[] packIntObjectsThree(int arg0, Object arg1, Object arg2, Object arg3) {
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
    };
  }

  private static final Object[] objectPool;
  private static final String[] stringPool;
  // Encoded string table and the cache of its decoded entries
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
  // Decodes the string at the masked index with a key derived from its first char and the cipher argument, caching the result
  private static String decryptString(int index, int cipher) {
    // The argument is XORed with 0x6552 and cut to 16 bits before use, so callers pass the
    // transformed value, not the table position. For example, 0x6552 selects entry 0 and 0x6553
    // selects entry 1. A result past the table's end throws ArrayIndexOutOfBoundsException.
    index=(index^0x6552) & 0xFFFF;
    // A null slot means the entry is not decoded yet. There is no locking, so two threads may both
    // decode the same entry. Because each stores the interned result, both store the same
    // reference.
    if (decodedStrings[index] == null) {
      // toCharArray returns a fresh copy, so decoding in place never alters the encoded table.
      char[] chars = encodedStrings[index].toCharArray();
      // Only the low byte of the first char picks the table value. The loop below also decodes
      // that first char, so it is part of the result. An empty encoded entry fails here with
      // ArrayIndexOutOfBoundsException.
      final int key = chars[0] & 0xFF;
      final int randomNumber;
      // Every value from 0 to 254 has its own case, and since the key is masked to one byte, the
      // default is reached only for 255.
      switch (key) {
        case 0 -> randomNumber = 11;
        case 1 -> randomNumber = 249;
        case 2 -> randomNumber = 168;
        case 3 -> randomNumber = 212;
        case 4 -> randomNumber = 205;
        case 5 -> randomNumber = 91;
        case 6 -> randomNumber = 241;
        case 7 -> randomNumber = 116;
        case 8 -> randomNumber = 243;
        case 9 -> randomNumber = 187;
        case 10 -> randomNumber = 140;
        case 11 -> randomNumber = 95;
        case 12 -> randomNumber = 219;
        case 13 -> randomNumber = 247;
        case 14 -> randomNumber = 55;
        case 15 -> randomNumber = 100;
        case 16 -> randomNumber = 161;
        case 17 -> randomNumber = 73;
        case 18 -> randomNumber = 8;
        case 19 -> randomNumber = 158;
        case 20 -> randomNumber = 142;
        case 21 -> randomNumber = 218;
        case 22 -> randomNumber = 15;
        case 23 -> randomNumber = 172;
        case 24 -> randomNumber = 35;
        case 25 -> randomNumber = 240;
        case 26 -> randomNumber = 112;
        case 27 -> randomNumber = 59;
        case 28 -> randomNumber = 50;
        case 29 -> randomNumber = 119;
        case 30 -> randomNumber = 31;
        case 31 -> randomNumber = 135;
        case 32 -> randomNumber = 184;
        case 33 -> randomNumber = 215;
        case 34 -> randomNumber = 207;
        case 35 -> randomNumber = 196;
        case 36 -> randomNumber = 171;
        case 37 -> randomNumber = 80;
        case 38 -> randomNumber = 71;
        case 39 -> randomNumber = 190;
        case 40 -> randomNumber = 138;
        case 41 -> randomNumber = 39;
        case 42 -> randomNumber = 17;
        case 43 -> randomNumber = 141;
        case 44 -> randomNumber = 139;
        case 45 -> randomNumber = 167;
        case 46 -> randomNumber = 255;
        case 47 -> randomNumber = 89;
        case 48 -> randomNumber = 160;
        case 49 -> randomNumber = 120;
        case 50 -> randomNumber = 123;
        case 51 -> randomNumber = 37;
        case 52 -> randomNumber = 103;
        case 53 -> randomNumber = 12;
        case 54 -> randomNumber = 157;
        case 55 -> randomNumber = 181;
        case 56 -> randomNumber = 204;
        case 57 -> randomNumber = 96;
        case 58 -> randomNumber = 152;
        case 59 -> randomNumber = 81;
        case 60 -> randomNumber = 156;
        case 61 -> randomNumber = 195;
        case 62 -> randomNumber = 102;
        case 63 -> randomNumber = 18;
        case 64 -> randomNumber = 84;
        case 65 -> randomNumber = 109;
        case 66 -> randomNumber = 88;
        case 67 -> randomNumber = 24;
        case 68 -> randomNumber = 115;
        case 69 -> randomNumber = 245;
        case 70 -> randomNumber = 185;
        case 71 -> randomNumber = 182;
        case 72 -> randomNumber = 4;
        case 73 -> randomNumber = 69;
        case 74 -> randomNumber = 117;
        case 75 -> randomNumber = 144;
        case 76 -> randomNumber = 237;
        case 77 -> randomNumber = 118;
        case 78 -> randomNumber = 136;
        case 79 -> randomNumber = 231;
        case 80 -> randomNumber = 225;
        case 81 -> randomNumber = 122;
        case 82 -> randomNumber = 97;
        case 83 -> randomNumber = 229;
        case 84 -> randomNumber = 193;
        case 85 -> randomNumber = 211;
        case 86 -> randomNumber = 222;
        case 87 -> randomNumber = 82;
        case 88 -> randomNumber = 235;
        case 89 -> randomNumber = 149;
        case 90 -> randomNumber = 234;
        case 91 -> randomNumber = 202;
        case 92 -> randomNumber = 14;
        case 93 -> randomNumber = 227;
        case 94 -> randomNumber = 133;
        case 95 -> randomNumber = 20;
        case 96 -> randomNumber = 203;
        case 97 -> randomNumber = 41;
        case 98 -> randomNumber = 42;
        case 99 -> randomNumber = 220;
        case 100 -> randomNumber = 186;
        case 101 -> randomNumber = 253;
        case 102 -> randomNumber = 104;
        case 103 -> randomNumber = 106;
        case 104 -> randomNumber = 183;
        case 105 -> randomNumber = 125;
        case 106 -> randomNumber = 250;
        case 107 -> randomNumber = 170;
        case 108 -> randomNumber = 208;
        case 109 -> randomNumber = 23;
        case 110 -> randomNumber = 70;
        case 111 -> randomNumber = 63;
        case 112 -> randomNumber = 47;
        case 113 -> randomNumber = 174;
        case 114 -> randomNumber = 107;
        case 115 -> randomNumber = 162;
        case 116 -> randomNumber = 7;
        case 117 -> randomNumber = 124;
        case 118 -> randomNumber = 131;
        case 119 -> randomNumber = 223;
        case 120 -> randomNumber = 36;
        case 121 -> randomNumber = 38;
        case 122 -> randomNumber = 214;
        case 123 -> randomNumber = 0;
        case 124 -> randomNumber = 224;
        case 125 -> randomNumber = 242;
        case 126 -> randomNumber = 244;
        case 127 -> randomNumber = 46;
        case 128 -> randomNumber = 52;
        case 129 -> randomNumber = 210;
        case 130 -> randomNumber = 201;
        case 131 -> randomNumber = 94;
        case 132 -> randomNumber = 58;
        case 133 -> randomNumber = 143;
        case 134 -> randomNumber = 98;
        case 135 -> randomNumber = 163;
        case 136 -> randomNumber = 153;
        case 137 -> randomNumber = 150;
        case 138 -> randomNumber = 9;
        case 139 -> randomNumber = 246;
        case 140 -> randomNumber = 121;
        case 141 -> randomNumber = 60;
        case 142 -> randomNumber = 206;
        case 143 -> randomNumber = 232;
        case 144 -> randomNumber = 43;
        case 145 -> randomNumber = 175;
        case 146 -> randomNumber = 228;
        case 147 -> randomNumber = 137;
        case 148 -> randomNumber = 1;
        case 149 -> randomNumber = 13;
        case 150 -> randomNumber = 29;
        case 151 -> randomNumber = 26;
        case 152 -> randomNumber = 49;
        case 153 -> randomNumber = 27;
        case 154 -> randomNumber = 166;
        case 155 -> randomNumber = 64;
        case 156 -> randomNumber = 16;
        case 157 -> randomNumber = 51;
        case 158 -> randomNumber = 209;
        case 159 -> randomNumber = 147;
        case 160 -> randomNumber = 90;
        case 161 -> randomNumber = 179;
        case 162 -> randomNumber = 177;
        case 163 -> randomNumber = 57;
        case 164 -> randomNumber = 44;
        case 165 -> randomNumber = 68;
        case 166 -> randomNumber = 72;
        case 167 -> randomNumber = 22;
        case 168 -> randomNumber = 6;
        case 169 -> randomNumber = 34;
        case 170 -> randomNumber = 85;
        case 171 -> randomNumber = 45;
        case 172 -> randomNumber = 189;
        case 173 -> randomNumber = 92;
        case 174 -> randomNumber = 236;
        case 175 -> randomNumber = 132;
        case 176 -> randomNumber = 176;
        case 177 -> randomNumber = 188;
        case 178 -> randomNumber = 129;
        case 179 -> randomNumber = 67;
        case 180 -> randomNumber = 83;
        case 181 -> randomNumber = 33;
        case 182 -> randomNumber = 197;
        case 183 -> randomNumber = 216;
        case 184 -> randomNumber = 198;
        case 185 -> randomNumber = 93;
        case 186 -> randomNumber = 130;
        case 187 -> randomNumber = 114;
        case 188 -> randomNumber = 25;
        case 189 -> randomNumber = 148;
        case 190 -> randomNumber = 87;
        case 191 -> randomNumber = 233;
        case 192 -> randomNumber = 30;
        case 193 -> randomNumber = 145;
        case 194 -> randomNumber = 151;
        case 195 -> randomNumber = 77;
        case 196 -> randomNumber = 217;
        case 197 -> randomNumber = 54;
        case 198 -> randomNumber = 53;
        case 199 -> randomNumber = 200;
        case 200 -> randomNumber = 254;
        case 201 -> randomNumber = 199;
        case 202 -> randomNumber = 21;
        case 203 -> randomNumber = 194;
        case 204 -> randomNumber = 75;
        case 205 -> randomNumber = 48;
        case 206 -> randomNumber = 126;
        case 207 -> randomNumber = 180;
        case 208 -> randomNumber = 56;
        case 209 -> randomNumber = 159;
        case 210 -> randomNumber = 74;
        case 211 -> randomNumber = 164;
        case 212 -> randomNumber = 252;
        case 213 -> randomNumber = 230;
        case 214 -> randomNumber = 251;
        case 215 -> randomNumber = 146;
        case 216 -> randomNumber = 10;
        case 217 -> randomNumber = 101;
        case 218 -> randomNumber = 155;
        case 219 -> randomNumber = 5;
        case 220 -> randomNumber = 19;
        case 221 -> randomNumber = 128;
        case 222 -> randomNumber = 239;
        case 223 -> randomNumber = 78;
        case 224 -> randomNumber = 99;
        case 225 -> randomNumber = 66;
        case 226 -> randomNumber = 28;
        case 227 -> randomNumber = 173;
        case 228 -> randomNumber = 32;
        case 229 -> randomNumber = 226;
        case 230 -> randomNumber = 154;
        case 231 -> randomNumber = 169;
        case 232 -> randomNumber = 248;
        case 233 -> randomNumber = 111;
        case 234 -> randomNumber = 65;
        case 235 -> randomNumber = 178;
        case 236 -> randomNumber = 61;
        case 237 -> randomNumber = 213;
        case 238 -> randomNumber = 165;
        case 239 -> randomNumber = 108;
        case 240 -> randomNumber = 134;
        case 241 -> randomNumber = 3;
        case 242 -> randomNumber = 221;
        case 243 -> randomNumber = 127;
        case 244 -> randomNumber = 79;
        case 245 -> randomNumber = 62;
        case 246 -> randomNumber = 191;
        case 247 -> randomNumber = 110;
        case 248 -> randomNumber = 113;
        case 249 -> randomNumber = 40;
        case 250 -> randomNumber = 2;
        case 251 -> randomNumber = 86;
        case 252 -> randomNumber = 238;
        case 253 -> randomNumber = 192;
        case 254 -> randomNumber = 76;
        default -> randomNumber = 105;
      }
      // The low byte of the cipher minus the table value, wrapped into 0..255. For example, a low
      // byte of 10 with a table value of 11 gives -1, which becomes 255.
      int encryptionKey = ((cipher&0xFF) - randomNumber);
      if (encryptionKey < 0) {
        encryptionKey += 256;
      }
      // Bits 8..15 of the cipher seed the odd-position key, with the same wrap. For example, a
      // cipher of 0x1234 gives 0x12, which is 18, before the subtraction.
      int encryptionKeyOdd = ((((cipher&0xFFFF) >>> 8)  & 0xFF) - randomNumber);
      if (encryptionKeyOdd < 0) {
        encryptionKeyOdd += 256;
      }
      // Even and odd positions each keep their own key chain. Each next key is built from the char
      // just decoded, so chars must be handled strictly in order. A change to one char alters
      // every later char of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ encryptionKey);
          // Since the key stays within 0..255, the shift pair is an 8-bit rotate right by 3, and
          // XOR with the decoded char is then masked back to one byte. For example, a key of 8
          // rotates to 1, because 8 >>> 3 is 1 and 8 << 5 is 256, which the mask drops.
          encryptionKey = ((chars[i] ^ (encryptionKey >>> 3 | encryptionKey << 5)) & 0xFF);
        } else {
          chars[i] = (char) (chars[i] ^ encryptionKeyOdd);
          encryptionKeyOdd = ((chars[i] ^ (encryptionKeyOdd >>> 3 | encryptionKeyOdd << 5)) & 0xFF);
        }
      }
      // Interning makes every cached entry identical to any equal string literal, so reference
      // comparisons against literals hold.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
