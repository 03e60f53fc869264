/*
 * Maps (key, seed) pairs to slots of two parallel 2^18-entry tables, decodes the text in a slot
 * and swaps the slot for the Class, Field or Method that text names, so a successful reflective
 * lookup is reused by later calls. decryptString(long, long) picks the slot and fills classNames.
 * resolveClass, resolveField and resolveMethod then parse that text, resolve owner and type keys
 * through resolveClass, and overwrite cache. A second decoder turns an int index and a cipher into
 * interned strings from two 2^16-entry tables. The remaining helpers box fixed argument lists into
 * fresh Object arrays. A slot is decoded only while cache holds a String there.
 */
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// Resolves classes, fields and methods from encoded keys, caching the results,
// and packs arguments into Object arrays.
/**
 * A set of static helpers that pack their arguments into new Object arrays.
 */
public class ArgumentPacker {
  /**
   * Each slot starts as a String and is overwritten by the resolved Class, Field or Method. That
   * makes instanceof String the only "not yet resolved" test.
   * initEntries stores into indexes 2263 through 4517 of this array, so its length must be at
   * least 4518. A shorter array throws ArrayIndexOutOfBoundsException at the first store past
   * its end, and every later slot in that run is left unfilled.
   */
  private static final Object[] cache;

  /**
   * Decoded text for each slot, indexed like cache. A non-null entry tells decryptString(long,
   * long) that the slot is already decoded. It holds plain class names for resolveClass and char-8
   * separated descriptors for resolveField and resolveMethod. Nothing here clears an entry, so the
   * text stays readable after cache has been overwritten with a reflective object.
   */
  private static final String[] classNames;

  /**
   * Refers to the very same array as cache, because the static block assigns both names in one
   * chained assignment. A store through either name is visible through the other, and there is no
   * second copy of the slots.
   */
  private static final Object[] objectPool;
  /**
   * Same array object as classNames, through the chained assignment in the static block, so it
   * gives no separate storage for strings.
   */
  private static final String[] stringPool;
  // Encoded string table and the cache of its decoded entries
  private static final String[] encodedStrings;
  /**
   * Per-index results of decryptString(int, int). Null marks an index that has not been decoded
   * yet. Once an entry is set, the interned string is returned without reading encodedStrings
   * again.
   */
  private static final String[] decodedStrings;

  // The packed descriptor table is hidden data and is not part of this source, so the tables start
  // empty and initEntries and initLookupTable, which decode it, are not run.
  static {
    // decryptString(long, long) takes an 18-bit index, decryptString(int, int) a 16-bit one.
    cache = objectPool = new Object[1 << 18];
    // One String array of 262144 entries, shared by classNames and stringPool and parallel to
    // cache, so slot i of both tables describes the same entry. Every entry starts as null, which
    // means not yet decoded.
    classNames = stringPool = new String[1 << 18];
    // 1 << 16 is 65536 entries, the full range left by the & 0xFFFF mask in decryptString(int,
    // int). Entries start as null. decryptString(int, int) calls toCharArray on the entry it
    // picks, so an entry must be filled before its index is decoded.
    encodedStrings = new String[1 << 16];
    // Same size as encodedStrings, so one masked index addresses both tables. A null entry means
    // the string at that index still needs decoding.
    decodedStrings = new String[1 << 16];
  }


  // Decodes the encrypted string picked by the key into classNames, once, and returns its index.
  private static int decryptString(long key, long seed) {
    // Spreads the seed into the top and the bottom 16 bits before mixing it into the key. For seed
    // 1 and key 0, seed << 48 | seed is 2^48 + 1, so mixedKey is 2^48 + 1. A negative seed already
    // has all its high bits set, so the OR equals the seed itself and mixedKey is simply key ^
    // seed.
    long mixedKey = key ^ (seed << 48 | seed);
    // The top 18 bits become the slot number, 0 to 262143. In the seed-1 example, (2^48 + 1) >>>
    // 46 is 4. In general, a seed s from 1 to 32767 with a key below 2^46 gives slot 4 * s. A
    // negative seed with such a key sets all 18 bits and gives slot 262143.
    int index = (int) (mixedKey >>> 46);
    // A filled classNames entry means an earlier call decoded this slot. The index is then
    // returned at once, so the XOR pass and the String allocation are skipped on every later call.
    if (classNames[index] != null) {
      return index;
    }
    // The encrypted text lives in cache itself. The same slot is later overwritten by
    // resolveClass, resolveField or resolveMethod with a reflective object.
    Object encrypted = cache[index];
    // Anything other than a String is left untouched and only the index is returned, so classNames
    // stays null for that slot. That includes null, a boxed Integer, or a Class, Field or Method
    // that was already resolved.
    if (!(encrypted instanceof String)) {
      return index;
    }
    int unused = 0;
    int shift;
    // Bits 42 to 47 of mixedKey select one of 64 cases, and each value from 0 to 63 appears
    // exactly once as a shift. A seed s from 1 to 32767 with a key below 2^42 leaves those bits
    // zero, so the selector is 0 and the shift is 15. A negative seed sets them all, so the
    // selector is 63 and the default case gives 36.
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
      // Selector 63 is the only value left for default, since the six-bit mask keeps the selector
      // at or below 63.
      default:
        shift = 36;
        break;
    }
    // The chosen shift, between 0 and 63, is subtracted from each of the six 7-bit fields below.
    int offset = shift;
    // Six 7-bit key values taken from the low bits of the mixed key
    int[] keyValues = new int[6];
    // Walks the low 42 bits of mixedKey as six 7-bit fields, most significant first. With seed 1
    // and key 0 those bits equal 1, so the fields are 0, 0, 0, 0, 0, 1. After subtracting the
    // shift 15 and wrapping, they become 113, 113, 113, 113, 113, 114.
    for (int k = 0; k < 6; k++) {
      // For k = 0 the shift is 35 and takes bits 35 to 41. For k = 5 the shift is 0 and takes bits
      // 0 to 6. The & 0x7fL keeps seven bits, so each field is 0 to 127 before the shift is
      // subtracted.
      int value = (int) (mixedKey >>> 7 * (5 - k) & 0x7fL) - offset;
      // Subtracting up to 63 can go below zero, and adding 128 wraps the value back. Every stored
      // value therefore lies in 0 to 127 and fits the seven bits the XOR below changes. A field of
      // 5 with shift 15 gives -10, which becomes 118.
      if (value < 0) {
        value += 128;
      }
      keyValues[k] = value;
    }
    // The cast holds because the instanceof test above returned early for anything that is not a
    // String. toCharArray returns a fresh copy, so the XOR below leaves the String in cache as it
    // was.
    char[] chars = ((String) encrypted).toCharArray();
    for (int k = 0; k < chars.length; k++) {
      // Positions reuse the six values cyclically: position 6 takes keyValues[0] again, position 7
      // takes keyValues[1], and so on for text of any length.
      int value = keyValues[k % keyValues.length];
      // A zero value ends the whole pass, not just this position, and every later char is kept
      // unchanged. A zero arises when a 7-bit field equals the shift, for example field 15 with
      // shift 15.
      if (value == 0) {
        break;
      }
      // Only the low seven bits can flip, since every value is below 128. The compound assignment
      // narrows the int result back to char.
      chars[k] ^= value;
    }
    // The plain text goes to classNames while cache keeps the encrypted String. resolveClass,
    // resolveField and resolveMethod read that String as the sign that a reflective lookup is
    // still pending.
    classNames[index] = new String(chars);
    // Returns the slot number, never the text, and the same number whichever branch above was
    // taken. Callers read classNames[index] and cache[index] themselves.
    return index;
  }


    // Fills entries 2263..4517 of the cache with decoded strings.
    private static void initEntries() {
        // Each call's key equals the slot number XOR 0x6552: 2263 ^ 0x6552 = 28037. The int
        // literals widen to long with sign extension. The int that decryptString returns is boxed
        // to Integer, so this slot receives a slot number rather than text. Here the seed is
        // negative, so the stored value is 262143.
        cache[2263] = decryptString(28037, -6675);
        // The seed -10437 is negative too, and with a key below 2^46 decryptString again returns
        // 262143. Several slots in this run therefore hold equal Integer values.
        cache[2264] = decryptString(28042, -10437);
        cache[2265] = decryptString(28043, -27529);
        // A positive seed moves the slot: 11834 << 48 puts 11834 into bits 48 to 63, so mixedKey
        // >>> 46 is 11834 * 4 = 47336. cache[2266] receives Integer 47336.
        cache[2266] = decryptString(28040, 11834);
        // Seed 21753 gives slot 21753 * 4 = 87012. decryptString decodes slot 87012 only if
        // cache[87012] holds a String at that moment, but it returns 87012 either way.
        cache[2267] = decryptString(28041, 21753);
        cache[2268] = decryptString(28046, -11691);
        cache[2269] = decryptString(28047, -1785);
        cache[2270] = decryptString(28044, -147);
        cache[2271] = decryptString(28045, 22891);
        // Keys are not in slot order, because XOR with 0x6552 flips low bits inside each group of
        // 16. Slots 2272 to 2275 get keys 28082, 28083, 28080 and 28081.
        cache[2272] = decryptString(28082, -27410);
        cache[2273] = decryptString(28083, -28270);
        cache[2274] = decryptString(28080, -18204);
        cache[2275] = decryptString(28081, 5407);
        cache[2276] = decryptString(28086, 11364);
        cache[2277] = decryptString(28087, -26720);
        cache[2278] = decryptString(28084, 11457);
        cache[2279] = decryptString(28085, -21713);
        cache[2280] = decryptString(28090, 10382);
        cache[2281] = decryptString(28091, 17915);
        cache[2282] = decryptString(28088, -3936);
        cache[2283] = decryptString(28089, -11524);
        cache[2284] = decryptString(28094, 6465);
        cache[2285] = decryptString(28095, -29816);
        cache[2286] = decryptString(28092, 2065);
        cache[2287] = decryptString(28093, -29349);
        cache[2288] = decryptString(28066, -19383);
        cache[2289] = decryptString(28067, -18096);
        cache[2290] = decryptString(28064, -10740);
        cache[2291] = decryptString(28065, -23365);
        cache[2292] = decryptString(28070, -11397);
        cache[2293] = decryptString(28071, -31938);
        cache[2294] = decryptString(28068, 1630);
        cache[2295] = decryptString(28069, 4410);
        cache[2296] = decryptString(28074, 25983);
        cache[2297] = decryptString(28075, 23486);
        cache[2298] = decryptString(28072, -23419);
        cache[2299] = decryptString(28073, -11993);
        cache[2300] = decryptString(28078, 31976);
        cache[2301] = decryptString(28079, -5635);
        cache[2302] = decryptString(28076, -9039);
        cache[2303] = decryptString(28077, -16984);
        // A new block of 256 slots starts here. 2304 is 0x900, and 0x900 ^ 0x6552 = 0x6C52 =
        // 27730, so the key drops below the previous run while the slot keeps rising by one. Seed
        // 29773 gives slot 119092.
        cache[2304] = decryptString(27730, 29773);
        cache[2305] = decryptString(27731, -31855);
        cache[2306] = decryptString(27728, -109);
        cache[2307] = decryptString(27729, 24520);
        cache[2308] = decryptString(27734, 15447);
        cache[2309] = decryptString(27735, -14442);
        cache[2310] = decryptString(27732, -8912);
        cache[2311] = decryptString(27733, 12071);
        cache[2312] = decryptString(27738, -3485);
        cache[2313] = decryptString(27739, 10323);
        cache[2314] = decryptString(27736, -3861);
        cache[2315] = decryptString(27737, 5490);
        cache[2316] = decryptString(27742, -562);
        cache[2317] = decryptString(27743, 16315);
        cache[2318] = decryptString(27740, -29607);
        cache[2319] = decryptString(27741, 28854);
        cache[2320] = decryptString(27714, 26444);
        cache[2321] = decryptString(27715, 16919);
        cache[2322] = decryptString(27712, -23458);
        cache[2323] = decryptString(27713, -8289);
        cache[2324] = decryptString(27718, -27703);
        cache[2325] = decryptString(27719, -4661);
        cache[2326] = decryptString(27716, -10368);
        cache[2327] = decryptString(27717, 27584);
        cache[2328] = decryptString(27722, -5417);
        cache[2329] = decryptString(27723, -644);
        cache[2330] = decryptString(27720, -30061);
        cache[2331] = decryptString(27721, -29454);
        cache[2332] = decryptString(27726, -11947);
        cache[2333] = decryptString(27727, 3227);
        cache[2334] = decryptString(27724, -3199);
        cache[2335] = decryptString(27725, -6516);
        cache[2336] = decryptString(27762, 13357);
        cache[2337] = decryptString(27763, -29923);
        cache[2338] = decryptString(27760, 557);
        cache[2339] = decryptString(27761, -1922);
        cache[2340] = decryptString(27766, -14554);
        cache[2341] = decryptString(27767, -23758);
        cache[2342] = decryptString(27764, 15548);
        cache[2343] = decryptString(27765, 30876);
        cache[2344] = decryptString(27770, 8252);
        cache[2345] = decryptString(27771, -3490);
        cache[2346] = decryptString(27768, 20797);
        cache[2347] = decryptString(27769, -16805);
        cache[2348] = decryptString(27774, 20240);
        cache[2349] = decryptString(27775, -13483);
        cache[2350] = decryptString(27772, -9978);
        cache[2351] = decryptString(27773, -21252);
        cache[2352] = decryptString(27746, 17161);
        cache[2353] = decryptString(27747, -13474);
        cache[2354] = decryptString(27744, -8315);
        cache[2355] = decryptString(27745, -25833);
        cache[2356] = decryptString(27750, -2357);
        cache[2357] = decryptString(27751, -9911);
        cache[2358] = decryptString(27748, -30789);
        cache[2359] = decryptString(27749, -13790);
        cache[2360] = decryptString(27754, 18122);
        cache[2361] = decryptString(27755, 30483);
        cache[2362] = decryptString(27752, -21319);
        cache[2363] = decryptString(27753, -20543);
        cache[2364] = decryptString(27758, 4150);
        cache[2365] = decryptString(27759, 28056);
        cache[2366] = decryptString(27756, -3537);
        cache[2367] = decryptString(27757, 19766);
        cache[2368] = decryptString(27666, -18809);
        cache[2369] = decryptString(27667, -18552);
        cache[2370] = decryptString(27664, 7971);
        cache[2371] = decryptString(27665, 1357);
        cache[2372] = decryptString(27670, -16509);
        cache[2373] = decryptString(27671, 29298);
        cache[2374] = decryptString(27668, -24743);
        cache[2375] = decryptString(27669, 19459);
        cache[2376] = decryptString(27674, 4878);
        cache[2377] = decryptString(27675, 30286);
        cache[2378] = decryptString(27672, -27256);
        cache[2379] = decryptString(27673, -21211);
        cache[2380] = decryptString(27678, 10284);
        cache[2381] = decryptString(27679, -27622);
        cache[2382] = decryptString(27676, 22120);
        cache[2383] = decryptString(27677, 15610);
        cache[2384] = decryptString(27650, -29994);
        cache[2385] = decryptString(27651, -30954);
        cache[2386] = decryptString(27648, -8524);
        cache[2387] = decryptString(27649, 30037);
        cache[2388] = decryptString(27654, -13547);
        cache[2389] = decryptString(27655, -4188);
        cache[2390] = decryptString(27652, 14186);
        cache[2391] = decryptString(27653, -28773);
        cache[2392] = decryptString(27658, 19651);
        cache[2393] = decryptString(27659, 24736);
        cache[2394] = decryptString(27656, 29914);
        // Seed 168 gives slot 168 * 4 = 672, which lies below the 2263 to 4517 range this method
        // writes.
        cache[2395] = decryptString(27657, 168);
        cache[2396] = decryptString(27662, 18143);
        cache[2397] = decryptString(27663, 26946);
        cache[2398] = decryptString(27660, 19315);
        cache[2399] = decryptString(27661, 3155);
        cache[2400] = decryptString(27698, 16801);
        cache[2401] = decryptString(27699, -22993);
        cache[2402] = decryptString(27696, 30249);
        cache[2403] = decryptString(27697, -21662);
        cache[2404] = decryptString(27702, -25085);
        cache[2405] = decryptString(27703, -14614);
        cache[2406] = decryptString(27700, -6236);
        cache[2407] = decryptString(27701, -27092);
        cache[2408] = decryptString(27706, -31524);
        cache[2409] = decryptString(27707, -6694);
        cache[2410] = decryptString(27704, 2415);
        cache[2411] = decryptString(27705, 15172);
        cache[2412] = decryptString(27710, 10341);
        cache[2413] = decryptString(27711, -3479);
        cache[2414] = decryptString(27708, 12547);
        cache[2415] = decryptString(27709, -20019);
        cache[2416] = decryptString(27682, 3315);
        cache[2417] = decryptString(27683, 1207);
        cache[2418] = decryptString(27680, -12794);
        cache[2419] = decryptString(27681, 19218);
        cache[2420] = decryptString(27686, 19510);
        cache[2421] = decryptString(27687, -9966);
        cache[2422] = decryptString(27684, -27654);
        cache[2423] = decryptString(27685, 13334);
        cache[2424] = decryptString(27690, 26755);
        cache[2425] = decryptString(27691, 12188);
        cache[2426] = decryptString(27688, 19453);
        cache[2427] = decryptString(27689, 25376);
        cache[2428] = decryptString(27694, -31724);
        cache[2429] = decryptString(27695, -31148);
        cache[2430] = decryptString(27692, 20305);
        cache[2431] = decryptString(27693, 27529);
        cache[2432] = decryptString(27858, -10633);
        cache[2433] = decryptString(27859, 17371);
        cache[2434] = decryptString(27856, 3018);
        // Seed 119 gives slot 476. Small positive seeds map to small slot numbers, four apart per
        // unit of seed.
        cache[2435] = decryptString(27857, 119);
        cache[2436] = decryptString(27862, -6585);
        cache[2437] = decryptString(27863, 14263);
        cache[2438] = decryptString(27860, -24822);
        cache[2439] = decryptString(27861, 5880);
        cache[2440] = decryptString(27866, -24278);
        cache[2441] = decryptString(27867, 30666);
        cache[2442] = decryptString(27864, -19745);
        cache[2443] = decryptString(27865, 5570);
        cache[2444] = decryptString(27870, 7591);
        cache[2445] = decryptString(27871, -26091);
        cache[2446] = decryptString(27868, -14543);
        cache[2447] = decryptString(27869, -23121);
        cache[2448] = decryptString(27842, 32611);
        cache[2449] = decryptString(27843, -28729);
        cache[2450] = decryptString(27840, 15611);
        cache[2451] = decryptString(27841, 13170);
        cache[2452] = decryptString(27846, 14091);
        cache[2453] = decryptString(27847, 3482);
        cache[2454] = decryptString(27844, -26067);
        cache[2455] = decryptString(27845, 6279);
        cache[2456] = decryptString(27850, 10369);
        cache[2457] = decryptString(27851, 3595);
        cache[2458] = decryptString(27848, -12645);
        cache[2459] = decryptString(27849, 20651);
        cache[2460] = decryptString(27854, -24780);
        cache[2461] = decryptString(27855, 31733);
        cache[2462] = decryptString(27852, 13278);
        cache[2463] = decryptString(27853, -7109);
        cache[2464] = decryptString(27890, 2995);
        cache[2465] = decryptString(27891, 17622);
        cache[2466] = decryptString(27888, -11056);
        cache[2467] = decryptString(27889, -20508);
        cache[2468] = decryptString(27894, -7039);
        cache[2469] = decryptString(27895, -24569);
        cache[2470] = decryptString(27892, -4419);
        cache[2471] = decryptString(27893, -24406);
        cache[2472] = decryptString(27898, 17030);
        cache[2473] = decryptString(27899, -13509);
        cache[2474] = decryptString(27896, -26633);
        cache[2475] = decryptString(27897, 24321);
        cache[2476] = decryptString(27902, 29427);
        cache[2477] = decryptString(27903, -21502);
        cache[2478] = decryptString(27900, -14439);
        cache[2479] = decryptString(27901, 17594);
        cache[2480] = decryptString(27874, -12055);
        cache[2481] = decryptString(27875, 18428);
        cache[2482] = decryptString(27872, -24347);
        cache[2483] = decryptString(27873, 29397);
        cache[2484] = decryptString(27878, -8971);
        cache[2485] = decryptString(27879, -1526);
        cache[2486] = decryptString(27876, -14129);
        cache[2487] = decryptString(27877, -8742);
        cache[2488] = decryptString(27882, -121);
        cache[2489] = decryptString(27883, -21588);
        cache[2490] = decryptString(27880, -14404);
        cache[2491] = decryptString(27881, -22577);
        cache[2492] = decryptString(27886, 25574);
        cache[2493] = decryptString(27887, -32246);
        cache[2494] = decryptString(27884, -21593);
        cache[2495] = decryptString(27885, 32446);
        cache[2496] = decryptString(27794, -11141);
        cache[2497] = decryptString(27795, 7552);
        cache[2498] = decryptString(27792, 253);
        cache[2499] = decryptString(27793, -20301);
        cache[2500] = decryptString(27798, -23538);
        cache[2501] = decryptString(27799, 4410);
        cache[2502] = decryptString(27796, -8190);
        cache[2503] = decryptString(27797, 3038);
        cache[2504] = decryptString(27802, 10779);
        cache[2505] = decryptString(27803, 30203);
        cache[2506] = decryptString(27800, -15433);
        cache[2507] = decryptString(27801, -30392);
        cache[2508] = decryptString(27806, 12877);
        cache[2509] = decryptString(27807, 2532);
        cache[2510] = decryptString(27804, -8687);
        cache[2511] = decryptString(27805, -9780);
        cache[2512] = decryptString(27778, 18094);
        cache[2513] = decryptString(27779, 9329);
        cache[2514] = decryptString(27776, 21429);
        cache[2515] = decryptString(27777, -29196);
        cache[2516] = decryptString(27782, -23132);
        cache[2517] = decryptString(27783, -25034);
        cache[2518] = decryptString(27780, 15975);
        cache[2519] = decryptString(27781, -11031);
        cache[2520] = decryptString(27786, -23582);
        cache[2521] = decryptString(27787, -8457);
        cache[2522] = decryptString(27784, 25693);
        cache[2523] = decryptString(27785, -1398);
        cache[2524] = decryptString(27790, 8470);
        cache[2525] = decryptString(27791, 17704);
        cache[2526] = decryptString(27788, 12982);
        cache[2527] = decryptString(27789, -24599);
        cache[2528] = decryptString(27826, 11588);
        cache[2529] = decryptString(27827, -9023);
        cache[2530] = decryptString(27824, 25552);
        cache[2531] = decryptString(27825, 31064);
        cache[2532] = decryptString(27830, 19346);
        cache[2533] = decryptString(27831, -21506);
        cache[2534] = decryptString(27828, 9972);
        cache[2535] = decryptString(27829, -28677);
        cache[2536] = decryptString(27834, -11558);
        cache[2537] = decryptString(27835, -30725);
        cache[2538] = decryptString(27832, -4539);
        cache[2539] = decryptString(27833, -26191);
        cache[2540] = decryptString(27838, -846);
        cache[2541] = decryptString(27839, -8608);
        cache[2542] = decryptString(27836, 568);
        cache[2543] = decryptString(27837, -12068);
        cache[2544] = decryptString(27810, 27592);
        cache[2545] = decryptString(27811, 24607);
        cache[2546] = decryptString(27808, 9105);
        cache[2547] = decryptString(27809, 12690);
        cache[2548] = decryptString(27814, 8526);
        cache[2549] = decryptString(27815, -23842);
        cache[2550] = decryptString(27812, 17974);
        cache[2551] = decryptString(27813, -22092);
        cache[2552] = decryptString(27818, -18728);
        cache[2553] = decryptString(27819, -13146);
        cache[2554] = decryptString(27816, 16533);
        cache[2555] = decryptString(27817, 10021);
        cache[2556] = decryptString(27822, 22814);
        cache[2557] = decryptString(27823, -7294);
        cache[2558] = decryptString(27820, -20734);
        cache[2559] = decryptString(27821, -27016);
        // 2560 is 0xA00, and 0xA00 ^ 0x6552 = 0x6F52 = 28498 starts this block of keys. Seed 12522
        // gives slot 50088.
        cache[2560] = decryptString(28498, 12522);
        cache[2561] = decryptString(28499, 19152);
        cache[2562] = decryptString(28496, 6800);
        cache[2563] = decryptString(28497, -4361);
        cache[2564] = decryptString(28502, -1391);
        cache[2565] = decryptString(28503, 22094);
        cache[2566] = decryptString(28500, 3464);
        cache[2567] = decryptString(28501, -17359);
        cache[2568] = decryptString(28506, -25864);
        cache[2569] = decryptString(28507, -7299);
        cache[2570] = decryptString(28504, 13395);
        cache[2571] = decryptString(28505, 8148);
        cache[2572] = decryptString(28510, -24157);
        cache[2573] = decryptString(28511, 31045);
        cache[2574] = decryptString(28508, 12661);
        cache[2575] = decryptString(28509, -17602);
        cache[2576] = decryptString(28482, -14461);
        cache[2577] = decryptString(28483, 2708);
        cache[2578] = decryptString(28480, -31795);
        cache[2579] = decryptString(28481, 21423);
        cache[2580] = decryptString(28486, -4913);
        cache[2581] = decryptString(28487, 3613);
        cache[2582] = decryptString(28484, 26577);
        cache[2583] = decryptString(28485, 11965);
        cache[2584] = decryptString(28490, 30530);
        cache[2585] = decryptString(28491, -16413);
        cache[2586] = decryptString(28488, 22967);
        cache[2587] = decryptString(28489, -17222);
        cache[2588] = decryptString(28494, -1681);
        cache[2589] = decryptString(28495, 15436);
        cache[2590] = decryptString(28492, -32709);
        cache[2591] = decryptString(28493, -14077);
        cache[2592] = decryptString(28530, 27693);
        cache[2593] = decryptString(28531, -30622);
        cache[2594] = decryptString(28528, 30886);
        cache[2595] = decryptString(28529, 32766);
        cache[2596] = decryptString(28534, -21518);
        cache[2597] = decryptString(28535, 3565);
        cache[2598] = decryptString(28532, -26207);
        cache[2599] = decryptString(28533, 4128);
        cache[2600] = decryptString(28538, 17851);
        cache[2601] = decryptString(28539, 12253);
        cache[2602] = decryptString(28536, -19625);
        cache[2603] = decryptString(28537, -17682);
        cache[2604] = decryptString(28542, 11554);
        cache[2605] = decryptString(28543, 5604);
        cache[2606] = decryptString(28540, -28068);
        cache[2607] = decryptString(28541, -6252);
        cache[2608] = decryptString(28514, 4915);
        cache[2609] = decryptString(28515, -7195);
        cache[2610] = decryptString(28512, -20476);
        cache[2611] = decryptString(28513, 2350);
        cache[2612] = decryptString(28518, 17010);
        cache[2613] = decryptString(28519, 17443);
        cache[2614] = decryptString(28516, -7887);
        cache[2615] = decryptString(28517, 16245);
        cache[2616] = decryptString(28522, 30205);
        cache[2617] = decryptString(28523, -647);
        cache[2618] = decryptString(28520, -31772);
        cache[2619] = decryptString(28521, -23532);
        cache[2620] = decryptString(28526, -26808);
        cache[2621] = decryptString(28527, -13958);
        cache[2622] = decryptString(28524, 19305);
        cache[2623] = decryptString(28525, -4864);
        cache[2624] = decryptString(28434, -5445);
        cache[2625] = decryptString(28435, -27946);
        cache[2626] = decryptString(28432, -15173);
        cache[2627] = decryptString(28433, -29974);
        cache[2628] = decryptString(28438, 30986);
        cache[2629] = decryptString(28439, 19731);
        cache[2630] = decryptString(28436, 22769);
        cache[2631] = decryptString(28437, 23876);
        cache[2632] = decryptString(28442, 2799);
        cache[2633] = decryptString(28443, -32475);
        cache[2634] = decryptString(28440, 6088);
        cache[2635] = decryptString(28441, 29943);
        cache[2636] = decryptString(28446, -29614);
        cache[2637] = decryptString(28447, -4710);
        cache[2638] = decryptString(28444, 13498);
        cache[2639] = decryptString(28445, -20129);
        cache[2640] = decryptString(28418, -16573);
        cache[2641] = decryptString(28419, -14269);
        cache[2642] = decryptString(28416, 22942);
        cache[2643] = decryptString(28417, -29742);
        cache[2644] = decryptString(28422, 2610);
        cache[2645] = decryptString(28423, -11332);
        cache[2646] = decryptString(28420, -16335);
        cache[2647] = decryptString(28421, -26465);
        cache[2648] = decryptString(28426, -13816);
        cache[2649] = decryptString(28427, -15814);
        // Seed 972 gives slot 972 * 4 = 3888, and this same method assigns slot 3888 further down.
        // At the time of this call, cache[3888] still holds whatever it held before initEntries
        // started.
        cache[2650] = decryptString(28424, 972);
        cache[2651] = decryptString(28425, -25520);
        cache[2652] = decryptString(28430, -31428);
        cache[2653] = decryptString(28431, -10241);
        cache[2654] = decryptString(28428, -14486);
        cache[2655] = decryptString(28429, 3742);
        cache[2656] = decryptString(28466, -2018);
        cache[2657] = decryptString(28467, 6048);
        cache[2658] = decryptString(28464, 22581);
        cache[2659] = decryptString(28465, 12693);
        cache[2660] = decryptString(28470, 6341);
        cache[2661] = decryptString(28471, 23798);
        cache[2662] = decryptString(28468, -32741);
        cache[2663] = decryptString(28469, 9575);
        cache[2664] = decryptString(28474, -29662);
        cache[2665] = decryptString(28475, 24031);
        cache[2666] = decryptString(28472, -15905);
        cache[2667] = decryptString(28473, -16067);
        cache[2668] = decryptString(28478, -22651);
        cache[2669] = decryptString(28479, -28762);
        cache[2670] = decryptString(28476, 30523);
        cache[2671] = decryptString(28477, 15375);
        cache[2672] = decryptString(28450, 23876);
        cache[2673] = decryptString(28451, 8825);
        cache[2674] = decryptString(28448, 2599);
        cache[2675] = decryptString(28449, 14389);
        cache[2676] = decryptString(28454, -31597);
        cache[2677] = decryptString(28455, -1893);
        cache[2678] = decryptString(28452, -24589);
        cache[2679] = decryptString(28453, 14148);
        cache[2680] = decryptString(28458, -21014);
        cache[2681] = decryptString(28459, -31347);
        cache[2682] = decryptString(28456, -22289);
        cache[2683] = decryptString(28457, -30113);
        cache[2684] = decryptString(28462, -18292);
        cache[2685] = decryptString(28463, -12777);
        cache[2686] = decryptString(28460, -25950);
        cache[2687] = decryptString(28461, -8740);
        cache[2688] = decryptString(28626, 29203);
        cache[2689] = decryptString(28627, -401);
        cache[2690] = decryptString(28624, 8233);
        cache[2691] = decryptString(28625, -24616);
        cache[2692] = decryptString(28630, -5265);
        cache[2693] = decryptString(28631, 6366);
        cache[2694] = decryptString(28628, -8544);
        cache[2695] = decryptString(28629, 16722);
        cache[2696] = decryptString(28634, -23339);
        cache[2697] = decryptString(28635, -24612);
        cache[2698] = decryptString(28632, 17602);
        cache[2699] = decryptString(28633, 11213);
        cache[2700] = decryptString(28638, 27705);
        cache[2701] = decryptString(28639, 191);
        cache[2702] = decryptString(28636, -9346);
        cache[2703] = decryptString(28637, -31644);
        cache[2704] = decryptString(28610, -309);
        cache[2705] = decryptString(28611, -5095);
        cache[2706] = decryptString(28608, 30914);
        cache[2707] = decryptString(28609, 26274);
        cache[2708] = decryptString(28614, -13692);
        cache[2709] = decryptString(28615, -14972);
        cache[2710] = decryptString(28612, 12421);
        cache[2711] = decryptString(28613, -6222);
        cache[2712] = decryptString(28618, 30251);
        cache[2713] = decryptString(28619, 25938);
        cache[2714] = decryptString(28616, -29357);
        cache[2715] = decryptString(28617, 16462);
        cache[2716] = decryptString(28622, 10401);
        cache[2717] = decryptString(28623, -10536);
        cache[2718] = decryptString(28620, 7748);
        cache[2719] = decryptString(28621, -7815);
        cache[2720] = decryptString(28658, 21134);
        cache[2721] = decryptString(28659, -723);
        cache[2722] = decryptString(28656, -20365);
        cache[2723] = decryptString(28657, 15140);
        cache[2724] = decryptString(28662, 29890);
        cache[2725] = decryptString(28663, -6999);
        cache[2726] = decryptString(28660, -24361);
        cache[2727] = decryptString(28661, 1806);
        cache[2728] = decryptString(28666, 5119);
        cache[2729] = decryptString(28667, 19937);
        cache[2730] = decryptString(28664, 16206);
        cache[2731] = decryptString(28665, 983);
        cache[2732] = decryptString(28670, 27906);
        cache[2733] = decryptString(28671, -18112);
        cache[2734] = decryptString(28668, 2882);
        cache[2735] = decryptString(28669, 16623);
        cache[2736] = decryptString(28642, 20205);
        cache[2737] = decryptString(28643, 21833);
        cache[2738] = decryptString(28640, 621);
        cache[2739] = decryptString(28641, -11704);
        cache[2740] = decryptString(28646, -22560);
        cache[2741] = decryptString(28647, 15009);
        cache[2742] = decryptString(28644, -1545);
        cache[2743] = decryptString(28645, 3052);
        cache[2744] = decryptString(28650, 21629);
        cache[2745] = decryptString(28651, -20357);
        cache[2746] = decryptString(28648, -17069);
        cache[2747] = decryptString(28649, -23503);
        cache[2748] = decryptString(28654, 28318);
        cache[2749] = decryptString(28655, 11632);
        cache[2750] = decryptString(28652, -8423);
        cache[2751] = decryptString(28653, 21164);
        cache[2752] = decryptString(28562, -24844);
        cache[2753] = decryptString(28563, -32053);
        cache[2754] = decryptString(28560, -24575);
        cache[2755] = decryptString(28561, 32028);
        cache[2756] = decryptString(28566, -22027);
        cache[2757] = decryptString(28567, 15846);
        cache[2758] = decryptString(28564, -24748);
        cache[2759] = decryptString(28565, 32087);
        cache[2760] = decryptString(28570, 13829);
        cache[2761] = decryptString(28571, -18726);
        cache[2762] = decryptString(28568, 3865);
        cache[2763] = decryptString(28569, -8025);
        cache[2764] = decryptString(28574, 23326);
        cache[2765] = decryptString(28575, 9210);
        cache[2766] = decryptString(28572, -29062);
        cache[2767] = decryptString(28573, -18402);
        cache[2768] = decryptString(28546, -12576);
        cache[2769] = decryptString(28547, -10256);
        cache[2770] = decryptString(28544, -32018);
        cache[2771] = decryptString(28545, 17642);
        cache[2772] = decryptString(28550, -1979);
        cache[2773] = decryptString(28551, -29547);
        cache[2774] = decryptString(28548, -13861);
        cache[2775] = decryptString(28549, -22747);
        cache[2776] = decryptString(28554, -17594);
        cache[2777] = decryptString(28555, 30752);
        cache[2778] = decryptString(28552, -19487);
        cache[2779] = decryptString(28553, -23237);
        cache[2780] = decryptString(28558, 21416);
        cache[2781] = decryptString(28559, 20411);
        cache[2782] = decryptString(28556, 1592);
        cache[2783] = decryptString(28557, -27504);
        cache[2784] = decryptString(28594, -32370);
        cache[2785] = decryptString(28595, -30593);
        cache[2786] = decryptString(28592, -19892);
        cache[2787] = decryptString(28593, 15683);
        cache[2788] = decryptString(28598, 7192);
        cache[2789] = decryptString(28599, 4591);
        cache[2790] = decryptString(28596, 32744);
        cache[2791] = decryptString(28597, -6952);
        cache[2792] = decryptString(28602, -20871);
        cache[2793] = decryptString(28603, -24266);
        cache[2794] = decryptString(28600, 16001);
        cache[2795] = decryptString(28601, -5648);
        cache[2796] = decryptString(28606, 20951);
        cache[2797] = decryptString(28607, 31582);
        cache[2798] = decryptString(28604, 3639);
        cache[2799] = decryptString(28605, -4832);
        cache[2800] = decryptString(28578, 28225);
        cache[2801] = decryptString(28579, -2860);
        cache[2802] = decryptString(28576, -13359);
        cache[2803] = decryptString(28577, 21625);
        cache[2804] = decryptString(28582, -1605);
        cache[2805] = decryptString(28583, 19247);
        cache[2806] = decryptString(28580, -2745);
        cache[2807] = decryptString(28581, -30607);
        cache[2808] = decryptString(28586, 15520);
        cache[2809] = decryptString(28587, 13044);
        cache[2810] = decryptString(28584, -2896);
        cache[2811] = decryptString(28585, 30182);
        cache[2812] = decryptString(28590, -4047);
        cache[2813] = decryptString(28591, -2264);
        cache[2814] = decryptString(28588, -13103);
        cache[2815] = decryptString(28589, -29330);
        cache[2816] = decryptString(28242, -25424);
        cache[2817] = decryptString(28243, 12258);
        cache[2818] = decryptString(28240, 10269);
        cache[2819] = decryptString(28241, 17950);
        cache[2820] = decryptString(28246, 19483);
        cache[2821] = decryptString(28247, 20785);
        cache[2822] = decryptString(28244, 5700);
        cache[2823] = decryptString(28245, 6146);
        cache[2824] = decryptString(28250, -29538);
        cache[2825] = decryptString(28251, 13775);
        cache[2826] = decryptString(28248, -21784);
        cache[2827] = decryptString(28249, -25511);
        cache[2828] = decryptString(28254, 17701);
        cache[2829] = decryptString(28255, -296);
        cache[2830] = decryptString(28252, 9148);
        cache[2831] = decryptString(28253, 25933);
        cache[2832] = decryptString(28226, -16838);
        cache[2833] = decryptString(28227, 15758);
        cache[2834] = decryptString(28224, -3040);
        cache[2835] = decryptString(28225, -21628);
        cache[2836] = decryptString(28230, 13807);
        cache[2837] = decryptString(28231, -16334);
        cache[2838] = decryptString(28228, -18926);
        cache[2839] = decryptString(28229, 16466);
        cache[2840] = decryptString(28234, -18991);
        cache[2841] = decryptString(28235, -26012);
        cache[2842] = decryptString(28232, 13311);
        cache[2843] = decryptString(28233, 31224);
        cache[2844] = decryptString(28238, 20751);
        cache[2845] = decryptString(28239, -31721);
        cache[2846] = decryptString(28236, -20369);
        cache[2847] = decryptString(28237, 11277);
        cache[2848] = decryptString(28274, 17098);
        cache[2849] = decryptString(28275, 29107);
        cache[2850] = decryptString(28272, 20442);
        cache[2851] = decryptString(28273, 22891);
        cache[2852] = decryptString(28278, 16885);
        cache[2853] = decryptString(28279, 32652);
        cache[2854] = decryptString(28276, 32173);
        cache[2855] = decryptString(28277, 18296);
        cache[2856] = decryptString(28282, -8510);
        cache[2857] = decryptString(28283, 13248);
        cache[2858] = decryptString(28280, 20383);
        cache[2859] = decryptString(28281, 10276);
        cache[2860] = decryptString(28286, -19404);
        cache[2861] = decryptString(28287, 30332);
        cache[2862] = decryptString(28284, -10678);
        cache[2863] = decryptString(28285, 294);
        cache[2864] = decryptString(28258, 29138);
        cache[2865] = decryptString(28259, -24381);
        cache[2866] = decryptString(28256, 3836);
        cache[2867] = decryptString(28257, -22403);
        cache[2868] = decryptString(28262, 1585);
        cache[2869] = decryptString(28263, -2822);
        cache[2870] = decryptString(28260, -3919);
        cache[2871] = decryptString(28261, -22038);
        cache[2872] = decryptString(28266, 2458);
        cache[2873] = decryptString(28267, -7809);
        cache[2874] = decryptString(28264, -7868);
        cache[2875] = decryptString(28265, -13604);
        cache[2876] = decryptString(28270, -26818);
        cache[2877] = decryptString(28271, -31424);
        cache[2878] = decryptString(28268, 8416);
        cache[2879] = decryptString(28269, 9576);
        cache[2880] = decryptString(28178, 26157);
        cache[2881] = decryptString(28179, 4792);
        cache[2882] = decryptString(28176, -26895);
        cache[2883] = decryptString(28177, 4104);
        cache[2884] = decryptString(28182, -23122);
        cache[2885] = decryptString(28183, 3810);
        cache[2886] = decryptString(28180, 25286);
        cache[2887] = decryptString(28181, 19095);
        cache[2888] = decryptString(28186, -19368);
        cache[2889] = decryptString(28187, 16132);
        cache[2890] = decryptString(28184, -31030);
        cache[2891] = decryptString(28185, -16953);
        cache[2892] = decryptString(28190, -14165);
        cache[2893] = decryptString(28191, 25481);
        cache[2894] = decryptString(28188, 17561);
        cache[2895] = decryptString(28189, -19837);
        cache[2896] = decryptString(28162, -11592);
        cache[2897] = decryptString(28163, 27291);
        cache[2898] = decryptString(28160, 8319);
        cache[2899] = decryptString(28161, -21630);
        cache[2900] = decryptString(28166, 5232);
        cache[2901] = decryptString(28167, -22250);
        cache[2902] = decryptString(28164, 7197);
        cache[2903] = decryptString(28165, -15482);
        cache[2904] = decryptString(28170, -16276);
        cache[2905] = decryptString(28171, 6444);
        cache[2906] = decryptString(28168, 17786);
        cache[2907] = decryptString(28169, 10858);
        cache[2908] = decryptString(28174, 9938);
        cache[2909] = decryptString(28175, 9983);
        cache[2910] = decryptString(28172, 14142);
        cache[2911] = decryptString(28173, -8054);
        cache[2912] = decryptString(28210, -6603);
        cache[2913] = decryptString(28211, -465);
        cache[2914] = decryptString(28208, 12793);
        cache[2915] = decryptString(28209, 32429);
        cache[2916] = decryptString(28214, 19685);
        cache[2917] = decryptString(28215, 6113);
        cache[2918] = decryptString(28212, -8714);
        cache[2919] = decryptString(28213, -27491);
        cache[2920] = decryptString(28218, 17969);
        cache[2921] = decryptString(28219, -19597);
        cache[2922] = decryptString(28216, 511);
        cache[2923] = decryptString(28217, 17925);
        cache[2924] = decryptString(28222, -9612);
        cache[2925] = decryptString(28223, -29852);
        cache[2926] = decryptString(28220, -19285);
        cache[2927] = decryptString(28221, -5258);
        cache[2928] = decryptString(28194, 5355);
        cache[2929] = decryptString(28195, -254);
        cache[2930] = decryptString(28192, -4748);
        cache[2931] = decryptString(28193, 491);
        cache[2932] = decryptString(28198, -3256);
        cache[2933] = decryptString(28199, -17590);
        cache[2934] = decryptString(28196, -31195);
        cache[2935] = decryptString(28197, 26379);
        cache[2936] = decryptString(28202, -1024);
        cache[2937] = decryptString(28203, -29644);
        cache[2938] = decryptString(28200, -17793);
        cache[2939] = decryptString(28201, -11131);
        cache[2940] = decryptString(28206, -13609);
        cache[2941] = decryptString(28207, -16692);
        cache[2942] = decryptString(28204, 23259);
        cache[2943] = decryptString(28205, -21319);
        cache[2944] = decryptString(28370, 10684);
        cache[2945] = decryptString(28371, -26341);
        cache[2946] = decryptString(28368, 27489);
        cache[2947] = decryptString(28369, -1087);
        cache[2948] = decryptString(28374, -1914);
        cache[2949] = decryptString(28375, -3902);
        cache[2950] = decryptString(28372, 1934);
        cache[2951] = decryptString(28373, -28885);
        cache[2952] = decryptString(28378, 8398);
        cache[2953] = decryptString(28379, 12705);
        cache[2954] = decryptString(28376, 12633);
        cache[2955] = decryptString(28377, 10733);
        cache[2956] = decryptString(28382, 14005);
        cache[2957] = decryptString(28383, 757);
        cache[2958] = decryptString(28380, 3341);
        cache[2959] = decryptString(28381, -14629);
        cache[2960] = decryptString(28354, 6108);
        cache[2961] = decryptString(28355, -16893);
        cache[2962] = decryptString(28352, 21397);
        cache[2963] = decryptString(28353, 28506);
        cache[2964] = decryptString(28358, 20148);
        cache[2965] = decryptString(28359, -21315);
        cache[2966] = decryptString(28356, 10833);
        cache[2967] = decryptString(28357, -17387);
        cache[2968] = decryptString(28362, -21223);
        cache[2969] = decryptString(28363, 1881);
        cache[2970] = decryptString(28360, -21444);
        cache[2971] = decryptString(28361, 3963);
        cache[2972] = decryptString(28366, -20230);
        cache[2973] = decryptString(28367, -13808);
        cache[2974] = decryptString(28364, -26147);
        cache[2975] = decryptString(28365, -10127);
        cache[2976] = decryptString(28402, 26174);
        cache[2977] = decryptString(28403, 12457);
        cache[2978] = decryptString(28400, -13310);
        cache[2979] = decryptString(28401, -31531);
        cache[2980] = decryptString(28406, -6824);
        cache[2981] = decryptString(28407, 26534);
        cache[2982] = decryptString(28404, -17911);
        cache[2983] = decryptString(28405, -16478);
        cache[2984] = decryptString(28410, 843);
        cache[2985] = decryptString(28411, 12463);
        cache[2986] = decryptString(28408, 8188);
        cache[2987] = decryptString(28409, 11301);
        cache[2988] = decryptString(28414, 23370);
        cache[2989] = decryptString(28415, 30053);
        cache[2990] = decryptString(28412, 4837);
        cache[2991] = decryptString(28413, 28474);
        cache[2992] = decryptString(28386, 18339);
        cache[2993] = decryptString(28387, 28871);
        cache[2994] = decryptString(28384, 29860);
        cache[2995] = decryptString(28385, -32604);
        cache[2996] = decryptString(28390, 26355);
        cache[2997] = decryptString(28391, -25709);
        cache[2998] = decryptString(28388, 24207);
        cache[2999] = decryptString(28389, -19414);
        cache[3000] = decryptString(28394, -883);
        cache[3001] = decryptString(28395, -21018);
        cache[3002] = decryptString(28392, -28213);
        cache[3003] = decryptString(28393, 16111);
        cache[3004] = decryptString(28398, 3316);
        cache[3005] = decryptString(28399, 16984);
        cache[3006] = decryptString(28396, -30091);
        cache[3007] = decryptString(28397, 10456);
        cache[3008] = decryptString(28306, 7972);
        cache[3009] = decryptString(28307, -30252);
        cache[3010] = decryptString(28304, -25077);
        cache[3011] = decryptString(28305, 25172);
        cache[3012] = decryptString(28310, 13398);
        cache[3013] = decryptString(28311, -6963);
        cache[3014] = decryptString(28308, 1033);
        cache[3015] = decryptString(28309, -29155);
        cache[3016] = decryptString(28314, 18405);
        cache[3017] = decryptString(28315, 12469);
        cache[3018] = decryptString(28312, 18073);
        cache[3019] = decryptString(28313, 433);
        cache[3020] = decryptString(28318, -18763);
        cache[3021] = decryptString(28319, 2121);
        cache[3022] = decryptString(28316, 7272);
        cache[3023] = decryptString(28317, -27224);
        cache[3024] = decryptString(28290, -4699);
        cache[3025] = decryptString(28291, 26918);
        cache[3026] = decryptString(28288, -24008);
        cache[3027] = decryptString(28289, 20773);
        cache[3028] = decryptString(28294, -9764);
        cache[3029] = decryptString(28295, 16000);
        cache[3030] = decryptString(28292, -18647);
        cache[3031] = decryptString(28293, 27584);
        cache[3032] = decryptString(28298, -16044);
        cache[3033] = decryptString(28299, 32763);
        cache[3034] = decryptString(28296, 11229);
        cache[3035] = decryptString(28297, 14586);
        cache[3036] = decryptString(28302, -20270);
        cache[3037] = decryptString(28303, -30155);
        cache[3038] = decryptString(28300, -26011);
        cache[3039] = decryptString(28301, 27716);
        cache[3040] = decryptString(28338, -24024);
        cache[3041] = decryptString(28339, 6286);
        cache[3042] = decryptString(28336, 3988);
        cache[3043] = decryptString(28337, -3492);
        cache[3044] = decryptString(28342, -26014);
        cache[3045] = decryptString(28343, 19373);
        cache[3046] = decryptString(28340, 11239);
        cache[3047] = decryptString(28341, 31703);
        cache[3048] = decryptString(28346, 6217);
        cache[3049] = decryptString(28347, -18421);
        cache[3050] = decryptString(28344, -30462);
        cache[3051] = decryptString(28345, -14893);
        cache[3052] = decryptString(28350, -1352);
        cache[3053] = decryptString(28351, 25117);
        cache[3054] = decryptString(28348, 15825);
        cache[3055] = decryptString(28349, -12651);
        cache[3056] = decryptString(28322, -24729);
        cache[3057] = decryptString(28323, 21762);
        cache[3058] = decryptString(28320, -14562);
        cache[3059] = decryptString(28321, -60);
        cache[3060] = decryptString(28326, 7875);
        cache[3061] = decryptString(28327, 3231);
        cache[3062] = decryptString(28324, -9063);
        cache[3063] = decryptString(28325, 15377);
        cache[3064] = decryptString(28330, -3180);
        cache[3065] = decryptString(28331, -9528);
        cache[3066] = decryptString(28328, 14221);
        cache[3067] = decryptString(28329, 29999);
        cache[3068] = decryptString(28334, -14229);
        cache[3069] = decryptString(28335, -22464);
        cache[3070] = decryptString(28332, 14211);
        cache[3071] = decryptString(28333, -4203);
        // 3072 is 0xC00, and 0xC00 ^ 0x6552 = 0x6952 = 26962, the first key of this 256-slot
        // block. Its seed -4591 is negative, so slot 262143 is returned once more.
        cache[3072] = decryptString(26962, -4591);
        cache[3073] = decryptString(26963, -25503);
        cache[3074] = decryptString(26960, -27298);
        cache[3075] = decryptString(26961, -9975);
        cache[3076] = decryptString(26966, -1841);
        cache[3077] = decryptString(26967, 6169);
        cache[3078] = decryptString(26964, -15530);
        cache[3079] = decryptString(26965, 17267);
        cache[3080] = decryptString(26970, 13173);
        cache[3081] = decryptString(26971, 31143);
        cache[3082] = decryptString(26968, 19453);
        cache[3083] = decryptString(26969, -11477);
        cache[3084] = decryptString(26974, -7870);
        cache[3085] = decryptString(26975, 19774);
        cache[3086] = decryptString(26972, 4595);
        cache[3087] = decryptString(26973, -8813);
        cache[3088] = decryptString(26946, 13267);
        cache[3089] = decryptString(26947, 20959);
        cache[3090] = decryptString(26944, 22305);
        cache[3091] = decryptString(26945, 19755);
        cache[3092] = decryptString(26950, 15798);
        cache[3093] = decryptString(26951, 4827);
        cache[3094] = decryptString(26948, -26702);
        cache[3095] = decryptString(26949, -5399);
        cache[3096] = decryptString(26954, 24038);
        cache[3097] = decryptString(26955, 25400);
        cache[3098] = decryptString(26952, -7662);
        cache[3099] = decryptString(26953, -26386);
        cache[3100] = decryptString(26958, -6364);
        cache[3101] = decryptString(26959, -6480);
        cache[3102] = decryptString(26956, -14864);
        cache[3103] = decryptString(26957, 5315);
        cache[3104] = decryptString(26994, -21895);
        cache[3105] = decryptString(26995, 21413);
        cache[3106] = decryptString(26992, -30495);
        cache[3107] = decryptString(26993, 11945);
        cache[3108] = decryptString(26998, -3085);
        cache[3109] = decryptString(26999, -19506);
        cache[3110] = decryptString(26996, 18555);
        cache[3111] = decryptString(26997, -28941);
        cache[3112] = decryptString(27002, 16408);
        cache[3113] = decryptString(27003, 4388);
        cache[3114] = decryptString(27000, 27608);
        cache[3115] = decryptString(27001, 3658);
        cache[3116] = decryptString(27006, 30466);
        cache[3117] = decryptString(27007, -29661);
        cache[3118] = decryptString(27004, 14721);
        cache[3119] = decryptString(27005, -10536);
        cache[3120] = decryptString(26978, 4067);
        cache[3121] = decryptString(26979, 26067);
        cache[3122] = decryptString(26976, 19190);
        cache[3123] = decryptString(26977, 26387);
        cache[3124] = decryptString(26982, -31327);
        cache[3125] = decryptString(26983, 5307);
        cache[3126] = decryptString(26980, 20237);
        cache[3127] = decryptString(26981, -6231);
        cache[3128] = decryptString(26986, -5050);
        cache[3129] = decryptString(26987, 16626);
        cache[3130] = decryptString(26984, -8989);
        cache[3131] = decryptString(26985, -6729);
        cache[3132] = decryptString(26990, 6854);
        cache[3133] = decryptString(26991, -20472);
        cache[3134] = decryptString(26988, -16251);
        cache[3135] = decryptString(26989, 14783);
        cache[3136] = decryptString(26898, 20447);
        cache[3137] = decryptString(26899, 29179);
        cache[3138] = decryptString(26896, -23503);
        cache[3139] = decryptString(26897, 32730);
        cache[3140] = decryptString(26902, 5703);
        cache[3141] = decryptString(26903, 28023);
        cache[3142] = decryptString(26900, -8384);
        cache[3143] = decryptString(26901, 13341);
        cache[3144] = decryptString(26906, 13601);
        cache[3145] = decryptString(26907, 16439);
        cache[3146] = decryptString(26904, -15971);
        cache[3147] = decryptString(26905, 6474);
        cache[3148] = decryptString(26910, 18367);
        cache[3149] = decryptString(26911, 26446);
        cache[3150] = decryptString(26908, 24029);
        cache[3151] = decryptString(26909, 8122);
        cache[3152] = decryptString(26882, -30636);
        cache[3153] = decryptString(26883, -10134);
        cache[3154] = decryptString(26880, 31110);
        cache[3155] = decryptString(26881, 22617);
        cache[3156] = decryptString(26886, 26027);
        cache[3157] = decryptString(26887, 18362);
        cache[3158] = decryptString(26884, -12824);
        cache[3159] = decryptString(26885, -29145);
        cache[3160] = decryptString(26890, 1022);
        cache[3161] = decryptString(26891, -14904);
        cache[3162] = decryptString(26888, -21691);
        cache[3163] = decryptString(26889, -24496);
        cache[3164] = decryptString(26894, 26022);
        cache[3165] = decryptString(26895, 12447);
        cache[3166] = decryptString(26892, -29465);
        cache[3167] = decryptString(26893, 2982);
        cache[3168] = decryptString(26930, 23982);
        cache[3169] = decryptString(26931, 29340);
        cache[3170] = decryptString(26928, 32484);
        cache[3171] = decryptString(26929, 19725);
        cache[3172] = decryptString(26934, 12727);
        cache[3173] = decryptString(26935, -18405);
        cache[3174] = decryptString(26932, -28395);
        cache[3175] = decryptString(26933, 20674);
        cache[3176] = decryptString(26938, -29177);
        cache[3177] = decryptString(26939, -8733);
        cache[3178] = decryptString(26936, -21189);
        cache[3179] = decryptString(26937, 30513);
        cache[3180] = decryptString(26942, -32060);
        cache[3181] = decryptString(26943, 10787);
        cache[3182] = decryptString(26940, 10191);
        cache[3183] = decryptString(26941, 3520);
        cache[3184] = decryptString(26914, -30290);
        cache[3185] = decryptString(26915, 14631);
        cache[3186] = decryptString(26912, -15371);
        cache[3187] = decryptString(26913, 11169);
        cache[3188] = decryptString(26918, 27043);
        cache[3189] = decryptString(26919, 3490);
        cache[3190] = decryptString(26916, -5674);
        cache[3191] = decryptString(26917, -23067);
        cache[3192] = decryptString(26922, 14586);
        cache[3193] = decryptString(26923, 30315);
        cache[3194] = decryptString(26920, -32711);
        cache[3195] = decryptString(26921, 26864);
        cache[3196] = decryptString(26926, -6259);
        cache[3197] = decryptString(26927, -27966);
        cache[3198] = decryptString(26924, -19692);
        cache[3199] = decryptString(26925, -32075);
        cache[3200] = decryptString(27090, 11490);
        cache[3201] = decryptString(27091, -12276);
        cache[3202] = decryptString(27088, -15705);
        cache[3203] = decryptString(27089, -8073);
        cache[3204] = decryptString(27094, -1987);
        cache[3205] = decryptString(27095, -24407);
        cache[3206] = decryptString(27092, -12035);
        cache[3207] = decryptString(27093, -13957);
        cache[3208] = decryptString(27098, -24783);
        cache[3209] = decryptString(27099, -2591);
        cache[3210] = decryptString(27096, 26765);
        cache[3211] = decryptString(27097, 3530);
        cache[3212] = decryptString(27102, -5641);
        cache[3213] = decryptString(27103, -980);
        cache[3214] = decryptString(27100, -12053);
        cache[3215] = decryptString(27101, -21037);
        cache[3216] = decryptString(27074, -4618);
        cache[3217] = decryptString(27075, 12505);
        cache[3218] = decryptString(27072, -32513);
        cache[3219] = decryptString(27073, 17996);
        cache[3220] = decryptString(27078, 21138);
        cache[3221] = decryptString(27079, 30382);
        cache[3222] = decryptString(27076, 31932);
        cache[3223] = decryptString(27077, 21181);
        cache[3224] = decryptString(27082, 21081);
        cache[3225] = decryptString(27083, -32326);
        cache[3226] = decryptString(27080, -7068);
        cache[3227] = decryptString(27081, 22332);
        cache[3228] = decryptString(27086, -11678);
        cache[3229] = decryptString(27087, -3713);
        cache[3230] = decryptString(27084, 16904);
        cache[3231] = decryptString(27085, -2214);
        cache[3232] = decryptString(27122, 25587);
        cache[3233] = decryptString(27123, -25339);
        cache[3234] = decryptString(27120, -16252);
        cache[3235] = decryptString(27121, -16268);
        cache[3236] = decryptString(27126, 29011);
        cache[3237] = decryptString(27127, 28522);
        cache[3238] = decryptString(27124, -1208);
        cache[3239] = decryptString(27125, -22744);
        cache[3240] = decryptString(27130, 9501);
        cache[3241] = decryptString(27131, -24358);
        cache[3242] = decryptString(27128, 32045);
        cache[3243] = decryptString(27129, -28317);
        cache[3244] = decryptString(27134, -12709);
        cache[3245] = decryptString(27135, -4666);
        cache[3246] = decryptString(27132, -23802);
        cache[3247] = decryptString(27133, -9907);
        cache[3248] = decryptString(27106, -9451);
        cache[3249] = decryptString(27107, 15855);
        cache[3250] = decryptString(27104, -3738);
        cache[3251] = decryptString(27105, 16975);
        cache[3252] = decryptString(27110, -8854);
        cache[3253] = decryptString(27111, -13041);
        cache[3254] = decryptString(27108, 11037);
        cache[3255] = decryptString(27109, 9786);
        cache[3256] = decryptString(27114, -27445);
        cache[3257] = decryptString(27115, 15367);
        cache[3258] = decryptString(27112, -777);
        cache[3259] = decryptString(27113, -1964);
        cache[3260] = decryptString(27118, -32097);
        cache[3261] = decryptString(27119, -27760);
        cache[3262] = decryptString(27116, 8517);
        cache[3263] = decryptString(27117, -29093);
        cache[3264] = decryptString(27026, -30235);
        cache[3265] = decryptString(27027, 23981);
        cache[3266] = decryptString(27024, 20228);
        cache[3267] = decryptString(27025, 17323);
        cache[3268] = decryptString(27030, 22522);
        cache[3269] = decryptString(27031, -14495);
        cache[3270] = decryptString(27028, 9201);
        cache[3271] = decryptString(27029, -8087);
        cache[3272] = decryptString(27034, -2076);
        cache[3273] = decryptString(27035, -1522);
        cache[3274] = decryptString(27032, 29431);
        cache[3275] = decryptString(27033, -22605);
        cache[3276] = decryptString(27038, 17763);
        cache[3277] = decryptString(27039, -7073);
        cache[3278] = decryptString(27036, -13706);
        cache[3279] = decryptString(27037, -21759);
        cache[3280] = decryptString(27010, 21336);
        cache[3281] = decryptString(27011, 5159);
        cache[3282] = decryptString(27008, -363);
        cache[3283] = decryptString(27009, -17284);
        cache[3284] = decryptString(27014, 23879);
        cache[3285] = decryptString(27015, 8714);
        cache[3286] = decryptString(27012, 8408);
        cache[3287] = decryptString(27013, -2335);
        cache[3288] = decryptString(27018, -24688);
        cache[3289] = decryptString(27019, -23123);
        cache[3290] = decryptString(27016, -2861);
        cache[3291] = decryptString(27017, 23392);
        cache[3292] = decryptString(27022, -18779);
        cache[3293] = decryptString(27023, 20897);
        cache[3294] = decryptString(27020, -29569);
        cache[3295] = decryptString(27021, -8649);
        cache[3296] = decryptString(27058, -30041);
        cache[3297] = decryptString(27059, 19284);
        cache[3298] = decryptString(27056, 27205);
        cache[3299] = decryptString(27057, 13732);
        cache[3300] = decryptString(27062, -2561);
        cache[3301] = decryptString(27063, -18593);
        cache[3302] = decryptString(27060, -8051);
        cache[3303] = decryptString(27061, -9712);
        cache[3304] = decryptString(27066, -3032);
        cache[3305] = decryptString(27067, 3022);
        cache[3306] = decryptString(27064, -18646);
        cache[3307] = decryptString(27065, 18579);
        cache[3308] = decryptString(27070, 29731);
        cache[3309] = decryptString(27071, -4860);
        cache[3310] = decryptString(27068, 14267);
        cache[3311] = decryptString(27069, -30428);
        cache[3312] = decryptString(27042, -10840);
        cache[3313] = decryptString(27043, 28231);
        cache[3314] = decryptString(27040, -11692);
        cache[3315] = decryptString(27041, 9909);
        cache[3316] = decryptString(27046, 30024);
        cache[3317] = decryptString(27047, -32121);
        cache[3318] = decryptString(27044, 9633);
        cache[3319] = decryptString(27045, 5991);
        cache[3320] = decryptString(27050, 24749);
        cache[3321] = decryptString(27051, -23884);
        cache[3322] = decryptString(27048, -3636);
        cache[3323] = decryptString(27049, -30574);
        cache[3324] = decryptString(27054, 32084);
        cache[3325] = decryptString(27055, -26327);
        cache[3326] = decryptString(27052, 27535);
        cache[3327] = decryptString(27053, 21952);
        cache[3328] = decryptString(26706, 30552);
        cache[3329] = decryptString(26707, 14112);
        cache[3330] = decryptString(26704, -26354);
        cache[3331] = decryptString(26705, 32266);
        cache[3332] = decryptString(26710, -22948);
        cache[3333] = decryptString(26711, 21194);
        cache[3334] = decryptString(26708, -15399);
        cache[3335] = decryptString(26709, -3409);
        cache[3336] = decryptString(26714, -32402);
        cache[3337] = decryptString(26715, -23407);
        cache[3338] = decryptString(26712, -4534);
        cache[3339] = decryptString(26713, 2817);
        cache[3340] = decryptString(26718, -7427);
        cache[3341] = decryptString(26719, 16372);
        cache[3342] = decryptString(26716, 8267);
        cache[3343] = decryptString(26717, -31504);
        cache[3344] = decryptString(26690, 7340);
        cache[3345] = decryptString(26691, 14314);
        cache[3346] = decryptString(26688, -14570);
        cache[3347] = decryptString(26689, -1565);
        cache[3348] = decryptString(26694, 923);
        cache[3349] = decryptString(26695, 9425);
        cache[3350] = decryptString(26692, 14727);
        cache[3351] = decryptString(26693, -14144);
        cache[3352] = decryptString(26698, -5640);
        cache[3353] = decryptString(26699, 8705);
        cache[3354] = decryptString(26696, 26072);
        cache[3355] = decryptString(26697, 10014);
        cache[3356] = decryptString(26702, 21516);
        cache[3357] = decryptString(26703, 17001);
        cache[3358] = decryptString(26700, -1957);
        cache[3359] = decryptString(26701, -21057);
        cache[3360] = decryptString(26738, 18671);
        cache[3361] = decryptString(26739, 25393);
        cache[3362] = decryptString(26736, 10322);
        cache[3363] = decryptString(26737, -14848);
        cache[3364] = decryptString(26742, 13370);
        cache[3365] = decryptString(26743, 32142);
        cache[3366] = decryptString(26740, 25781);
        cache[3367] = decryptString(26741, 23275);
        cache[3368] = decryptString(26746, -5385);
        cache[3369] = decryptString(26747, 19391);
        cache[3370] = decryptString(26744, 23238);
        cache[3371] = decryptString(26745, 12327);
        cache[3372] = decryptString(26750, 17727);
        cache[3373] = decryptString(26751, -11010);
        cache[3374] = decryptString(26748, -27641);
        cache[3375] = decryptString(26749, 31314);
        cache[3376] = decryptString(26722, -1502);
        cache[3377] = decryptString(26723, -22845);
        cache[3378] = decryptString(26720, -30186);
        cache[3379] = decryptString(26721, 5740);
        cache[3380] = decryptString(26726, 15843);
        cache[3381] = decryptString(26727, 942);
        cache[3382] = decryptString(26724, 23031);
        cache[3383] = decryptString(26725, 10537);
        cache[3384] = decryptString(26730, 7842);
        cache[3385] = decryptString(26731, 18119);
        cache[3386] = decryptString(26728, 15698);
        cache[3387] = decryptString(26729, -16734);
        cache[3388] = decryptString(26734, -25390);
        cache[3389] = decryptString(26735, 28262);
        cache[3390] = decryptString(26732, -6702);
        cache[3391] = decryptString(26733, 14682);
        cache[3392] = decryptString(26642, -22663);
        cache[3393] = decryptString(26643, -8780);
        cache[3394] = decryptString(26640, 1375);
        cache[3395] = decryptString(26641, -2908);
        cache[3396] = decryptString(26646, -14880);
        cache[3397] = decryptString(26647, -17610);
        cache[3398] = decryptString(26644, -28637);
        cache[3399] = decryptString(26645, 20060);
        cache[3400] = decryptString(26650, -3333);
        cache[3401] = decryptString(26651, -20187);
        cache[3402] = decryptString(26648, 9905);
        cache[3403] = decryptString(26649, 13098);
        cache[3404] = decryptString(26654, -15430);
        cache[3405] = decryptString(26655, 27412);
        cache[3406] = decryptString(26652, 12817);
        cache[3407] = decryptString(26653, -3392);
        cache[3408] = decryptString(26626, 7332);
        cache[3409] = decryptString(26627, -26848);
        cache[3410] = decryptString(26624, -30599);
        cache[3411] = decryptString(26625, -29819);
        cache[3412] = decryptString(26630, -1004);
        cache[3413] = decryptString(26631, 22955);
        cache[3414] = decryptString(26628, 9408);
        cache[3415] = decryptString(26629, 4917);
        cache[3416] = decryptString(26634, 14828);
        cache[3417] = decryptString(26635, 20966);
        cache[3418] = decryptString(26632, -23119);
        cache[3419] = decryptString(26633, -482);
        cache[3420] = decryptString(26638, -28123);
        cache[3421] = decryptString(26639, -12487);
        cache[3422] = decryptString(26636, -3323);
        cache[3423] = decryptString(26637, 20190);
        cache[3424] = decryptString(26674, 24294);
        cache[3425] = decryptString(26675, -6143);
        cache[3426] = decryptString(26672, 19859);
        cache[3427] = decryptString(26673, -10309);
        cache[3428] = decryptString(26678, 14370);
        cache[3429] = decryptString(26679, -29024);
        cache[3430] = decryptString(26676, 18471);
        cache[3431] = decryptString(26677, 789);
        cache[3432] = decryptString(26682, -17859);
        cache[3433] = decryptString(26683, -6889);
        cache[3434] = decryptString(26680, 5121);
        cache[3435] = decryptString(26681, 31523);
        cache[3436] = decryptString(26686, 13133);
        cache[3437] = decryptString(26687, -10196);
        cache[3438] = decryptString(26684, 25889);
        cache[3439] = decryptString(26685, 11288);
        cache[3440] = decryptString(26658, 8339);
        cache[3441] = decryptString(26659, 25088);
        cache[3442] = decryptString(26656, 2604);
        cache[3443] = decryptString(26657, -31584);
        cache[3444] = decryptString(26662, 17537);
        cache[3445] = decryptString(26663, -15581);
        cache[3446] = decryptString(26660, -12188);
        cache[3447] = decryptString(26661, 7922);
        cache[3448] = decryptString(26666, 30465);
        cache[3449] = decryptString(26667, -26787);
        cache[3450] = decryptString(26664, -7568);
        cache[3451] = decryptString(26665, 18005);
        cache[3452] = decryptString(26670, -24553);
        cache[3453] = decryptString(26671, -5522);
        cache[3454] = decryptString(26668, 27985);
        cache[3455] = decryptString(26669, -28036);
        cache[3456] = decryptString(26834, 23689);
        cache[3457] = decryptString(26835, 24756);
        cache[3458] = decryptString(26832, 15778);
        cache[3459] = decryptString(26833, 6565);
        cache[3460] = decryptString(26838, 3666);
        cache[3461] = decryptString(26839, -30877);
        cache[3462] = decryptString(26836, -10827);
        cache[3463] = decryptString(26837, -8558);
        cache[3464] = decryptString(26842, -24938);
        cache[3465] = decryptString(26843, 7727);
        cache[3466] = decryptString(26840, -26854);
        cache[3467] = decryptString(26841, 3356);
        cache[3468] = decryptString(26846, -25679);
        cache[3469] = decryptString(26847, -18028);
        cache[3470] = decryptString(26844, -17154);
        cache[3471] = decryptString(26845, -11183);
        cache[3472] = decryptString(26818, 26856);
        cache[3473] = decryptString(26819, 29138);
        cache[3474] = decryptString(26816, -20710);
        cache[3475] = decryptString(26817, -3171);
        cache[3476] = decryptString(26822, 3388);
        cache[3477] = decryptString(26823, 25375);
        cache[3478] = decryptString(26820, 21148);
        cache[3479] = decryptString(26821, -32273);
        cache[3480] = decryptString(26826, -9254);
        cache[3481] = decryptString(26827, 7755);
        cache[3482] = decryptString(26824, -2399);
        cache[3483] = decryptString(26825, -7740);
        cache[3484] = decryptString(26830, -27320);
        cache[3485] = decryptString(26831, -20818);
        cache[3486] = decryptString(26828, -17788);
        cache[3487] = decryptString(26829, -18592);
        cache[3488] = decryptString(26866, 14840);
        cache[3489] = decryptString(26867, 7619);
        cache[3490] = decryptString(26864, 23263);
        cache[3491] = decryptString(26865, 1327);
        cache[3492] = decryptString(26870, 14114);
        cache[3493] = decryptString(26871, 24385);
        cache[3494] = decryptString(26868, 3029);
        cache[3495] = decryptString(26869, 8438);
        cache[3496] = decryptString(26874, 29666);
        cache[3497] = decryptString(26875, -21450);
        cache[3498] = decryptString(26872, -391);
        cache[3499] = decryptString(26873, -5724);
        cache[3500] = decryptString(26878, 26878);
        cache[3501] = decryptString(26879, -20813);
        cache[3502] = decryptString(26876, -3933);
        cache[3503] = decryptString(26877, -12518);
        cache[3504] = decryptString(26850, 13876);
        cache[3505] = decryptString(26851, 631);
        cache[3506] = decryptString(26848, -20951);
        cache[3507] = decryptString(26849, 9696);
        cache[3508] = decryptString(26854, 19359);
        cache[3509] = decryptString(26855, -15067);
        cache[3510] = decryptString(26852, -28437);
        cache[3511] = decryptString(26853, -954);
        cache[3512] = decryptString(26858, -18425);
        cache[3513] = decryptString(26859, -803);
        cache[3514] = decryptString(26856, -14830);
        cache[3515] = decryptString(26857, -5814);
        cache[3516] = decryptString(26862, -32616);
        cache[3517] = decryptString(26863, -30233);
        cache[3518] = decryptString(26860, 15195);
        cache[3519] = decryptString(26861, -5238);
        cache[3520] = decryptString(26770, 25275);
        cache[3521] = decryptString(26771, -7899);
        cache[3522] = decryptString(26768, -29778);
        cache[3523] = decryptString(26769, 5927);
        cache[3524] = decryptString(26774, 30990);
        cache[3525] = decryptString(26775, 2697);
        cache[3526] = decryptString(26772, -3800);
        cache[3527] = decryptString(26773, -7753);
        cache[3528] = decryptString(26778, -738);
        cache[3529] = decryptString(26779, 547);
        cache[3530] = decryptString(26776, -29364);
        cache[3531] = decryptString(26777, 32407);
        cache[3532] = decryptString(26782, 23777);
        cache[3533] = decryptString(26783, -13278);
        cache[3534] = decryptString(26780, -2979);
        cache[3535] = decryptString(26781, -11174);
        cache[3536] = decryptString(26754, -16476);
        cache[3537] = decryptString(26755, -7889);
        cache[3538] = decryptString(26752, -26698);
        cache[3539] = decryptString(26753, -31074);
        cache[3540] = decryptString(26758, -31622);
        cache[3541] = decryptString(26759, -19499);
        cache[3542] = decryptString(26756, -21442);
        cache[3543] = decryptString(26757, -4380);
        cache[3544] = decryptString(26762, -19761);
        cache[3545] = decryptString(26763, 27323);
        cache[3546] = decryptString(26760, 5197);
        cache[3547] = decryptString(26761, 22276);
        cache[3548] = decryptString(26766, 4695);
        cache[3549] = decryptString(26767, 1281);
        cache[3550] = decryptString(26764, -1327);
        cache[3551] = decryptString(26765, -11472);
        cache[3552] = decryptString(26802, 20705);
        cache[3553] = decryptString(26803, -30542);
        cache[3554] = decryptString(26800, 661);
        cache[3555] = decryptString(26801, -7611);
        cache[3556] = decryptString(26806, 15674);
        cache[3557] = decryptString(26807, -1102);
        cache[3558] = decryptString(26804, -31870);
        cache[3559] = decryptString(26805, -12031);
        cache[3560] = decryptString(26810, 15973);
        cache[3561] = decryptString(26811, -25615);
        cache[3562] = decryptString(26808, 5764);
        cache[3563] = decryptString(26809, 31789);
        cache[3564] = decryptString(26814, 1901);
        cache[3565] = decryptString(26815, 27122);
        cache[3566] = decryptString(26812, 30597);
        cache[3567] = decryptString(26813, 23825);
        cache[3568] = decryptString(26786, 7906);
        cache[3569] = decryptString(26787, -14813);
        cache[3570] = decryptString(26784, -15925);
        cache[3571] = decryptString(26785, -318);
        cache[3572] = decryptString(26790, 29249);
        cache[3573] = decryptString(26791, 27125);
        cache[3574] = decryptString(26788, -9945);
        cache[3575] = decryptString(26789, -31540);
        cache[3576] = decryptString(26794, 31265);
        cache[3577] = decryptString(26795, 5342);
        cache[3578] = decryptString(26792, 28792);
        cache[3579] = decryptString(26793, 21590);
        cache[3580] = decryptString(26798, 28381);
        cache[3581] = decryptString(26799, -15122);
        cache[3582] = decryptString(26796, 4379);
        cache[3583] = decryptString(26797, 16082);
        // 3584 is 0xE00, and 0xE00 ^ 0x6552 = 0x6B52 = 27474. Seed 25928 gives slot 103712.
        cache[3584] = decryptString(27474, 25928);
        cache[3585] = decryptString(27475, 19745);
        cache[3586] = decryptString(27472, -17397);
        cache[3587] = decryptString(27473, 22645);
        cache[3588] = decryptString(27478, 18238);
        cache[3589] = decryptString(27479, 25334);
        cache[3590] = decryptString(27476, -1514);
        cache[3591] = decryptString(27477, 22911);
        cache[3592] = decryptString(27482, -9722);
        cache[3593] = decryptString(27483, 5043);
        cache[3594] = decryptString(27480, 2400);
        cache[3595] = decryptString(27481, -32019);
        cache[3596] = decryptString(27486, 1690);
        cache[3597] = decryptString(27487, -1729);
        cache[3598] = decryptString(27484, 1701);
        cache[3599] = decryptString(27485, -9880);
        cache[3600] = decryptString(27458, -6005);
        cache[3601] = decryptString(27459, -14564);
        cache[3602] = decryptString(27456, 20177);
        cache[3603] = decryptString(27457, 8341);
        cache[3604] = decryptString(27462, 12215);
        cache[3605] = decryptString(27463, 19457);
        cache[3606] = decryptString(27460, 2787);
        cache[3607] = decryptString(27461, 29954);
        cache[3608] = decryptString(27466, -13125);
        cache[3609] = decryptString(27467, 29530);
        cache[3610] = decryptString(27464, -4588);
        cache[3611] = decryptString(27465, 15299);
        cache[3612] = decryptString(27470, 26262);
        cache[3613] = decryptString(27471, 5717);
        cache[3614] = decryptString(27468, -20140);
        cache[3615] = decryptString(27469, -3219);
        cache[3616] = decryptString(27506, -19747);
        cache[3617] = decryptString(27507, 30824);
        cache[3618] = decryptString(27504, 10313);
        cache[3619] = decryptString(27505, -2289);
        cache[3620] = decryptString(27510, 19135);
        cache[3621] = decryptString(27511, -19680);
        cache[3622] = decryptString(27508, -17349);
        cache[3623] = decryptString(27509, -31006);
        cache[3624] = decryptString(27514, -5116);
        cache[3625] = decryptString(27515, 18594);
        cache[3626] = decryptString(27512, 31745);
        cache[3627] = decryptString(27513, -11095);
        cache[3628] = decryptString(27518, -20920);
        cache[3629] = decryptString(27519, -27086);
        cache[3630] = decryptString(27516, -26833);
        cache[3631] = decryptString(27517, -10309);
        cache[3632] = decryptString(27490, -15413);
        cache[3633] = decryptString(27491, 22954);
        cache[3634] = decryptString(27488, -17177);
        cache[3635] = decryptString(27489, -16412);
        cache[3636] = decryptString(27494, -28951);
        cache[3637] = decryptString(27495, 24429);
        cache[3638] = decryptString(27492, -31927);
        cache[3639] = decryptString(27493, 16623);
        cache[3640] = decryptString(27498, 747);
        cache[3641] = decryptString(27499, 777);
        cache[3642] = decryptString(27496, 23852);
        cache[3643] = decryptString(27497, 27503);
        cache[3644] = decryptString(27502, -14568);
        cache[3645] = decryptString(27503, 32042);
        cache[3646] = decryptString(27500, -7207);
        cache[3647] = decryptString(27501, -30790);
        cache[3648] = decryptString(27410, -7450);
        cache[3649] = decryptString(27411, 7987);
        cache[3650] = decryptString(27408, 32490);
        cache[3651] = decryptString(27409, 2071);
        cache[3652] = decryptString(27414, 1175);
        cache[3653] = decryptString(27415, 3155);
        cache[3654] = decryptString(27412, 26204);
        cache[3655] = decryptString(27413, -9630);
        cache[3656] = decryptString(27418, -17551);
        cache[3657] = decryptString(27419, -21392);
        cache[3658] = decryptString(27416, -11399);
        cache[3659] = decryptString(27417, -28677);
        cache[3660] = decryptString(27422, -22239);
        cache[3661] = decryptString(27423, 162);
        cache[3662] = decryptString(27420, -28005);
        cache[3663] = decryptString(27421, -18372);
        cache[3664] = decryptString(27394, -6997);
        cache[3665] = decryptString(27395, 16204);
        cache[3666] = decryptString(27392, -26538);
        cache[3667] = decryptString(27393, -20155);
        cache[3668] = decryptString(27398, -19130);
        cache[3669] = decryptString(27399, -21009);
        cache[3670] = decryptString(27396, 22696);
        cache[3671] = decryptString(27397, 21931);
        cache[3672] = decryptString(27402, 9678);
        cache[3673] = decryptString(27403, -31420);
        cache[3674] = decryptString(27400, 21344);
        cache[3675] = decryptString(27401, 13035);
        cache[3676] = decryptString(27406, 674);
        cache[3677] = decryptString(27407, -11543);
        cache[3678] = decryptString(27404, -28437);
        cache[3679] = decryptString(27405, 32431);
        cache[3680] = decryptString(27442, 26536);
        cache[3681] = decryptString(27443, -17616);
        cache[3682] = decryptString(27440, -18136);
        cache[3683] = decryptString(27441, -26561);
        cache[3684] = decryptString(27446, -9342);
        cache[3685] = decryptString(27447, 29330);
        cache[3686] = decryptString(27444, 2315);
        cache[3687] = decryptString(27445, 8498);
        cache[3688] = decryptString(27450, -16341);
        cache[3689] = decryptString(27451, -4909);
        cache[3690] = decryptString(27448, 18139);
        cache[3691] = decryptString(27449, 28745);
        cache[3692] = decryptString(27454, -4639);
        cache[3693] = decryptString(27455, 8237);
        cache[3694] = decryptString(27452, -2897);
        cache[3695] = decryptString(27453, -5622);
        cache[3696] = decryptString(27426, -27242);
        cache[3697] = decryptString(27427, 16996);
        cache[3698] = decryptString(27424, 11499);
        cache[3699] = decryptString(27425, -23187);
        cache[3700] = decryptString(27430, -1782);
        cache[3701] = decryptString(27431, -21335);
        cache[3702] = decryptString(27428, -25774);
        cache[3703] = decryptString(27429, -12062);
        cache[3704] = decryptString(27434, 28926);
        cache[3705] = decryptString(27435, 27068);
        cache[3706] = decryptString(27432, 13792);
        cache[3707] = decryptString(27433, 12609);
        cache[3708] = decryptString(27438, 12253);
        cache[3709] = decryptString(27439, -1440);
        cache[3710] = decryptString(27436, -31917);
        cache[3711] = decryptString(27437, -609);
        cache[3712] = decryptString(27602, -8659);
        cache[3713] = decryptString(27603, 19431);
        cache[3714] = decryptString(27600, -25850);
        cache[3715] = decryptString(27601, 18611);
        cache[3716] = decryptString(27606, 597);
        cache[3717] = decryptString(27607, 2390);
        cache[3718] = decryptString(27604, 24854);
        cache[3719] = decryptString(27605, 12253);
        cache[3720] = decryptString(27610, 9988);
        cache[3721] = decryptString(27611, -1129);
        cache[3722] = decryptString(27608, -15201);
        cache[3723] = decryptString(27609, -16899);
        cache[3724] = decryptString(27614, 15652);
        cache[3725] = decryptString(27615, -28848);
        cache[3726] = decryptString(27612, -5840);
        cache[3727] = decryptString(27613, 24721);
        cache[3728] = decryptString(27586, -3066);
        cache[3729] = decryptString(27587, -4316);
        cache[3730] = decryptString(27584, -14574);
        cache[3731] = decryptString(27585, 13776);
        cache[3732] = decryptString(27590, 13611);
        cache[3733] = decryptString(27591, -16758);
        cache[3734] = decryptString(27588, -29918);
        cache[3735] = decryptString(27589, 18877);
        cache[3736] = decryptString(27594, 29668);
        cache[3737] = decryptString(27595, -19235);
        cache[3738] = decryptString(27592, -26659);
        cache[3739] = decryptString(27593, -22506);
        cache[3740] = decryptString(27598, 24078);
        cache[3741] = decryptString(27599, -549);
        cache[3742] = decryptString(27596, -5509);
        cache[3743] = decryptString(27597, -15480);
        cache[3744] = decryptString(27634, 28441);
        cache[3745] = decryptString(27635, 18782);
        cache[3746] = decryptString(27632, 7195);
        cache[3747] = decryptString(27633, 8702);
        cache[3748] = decryptString(27638, 12474);
        cache[3749] = decryptString(27639, 3286);
        cache[3750] = decryptString(27636, -21957);
        cache[3751] = decryptString(27637, 18018);
        cache[3752] = decryptString(27642, 23550);
        cache[3753] = decryptString(27643, -30725);
        cache[3754] = decryptString(27640, -483);
        cache[3755] = decryptString(27641, -27121);
        cache[3756] = decryptString(27646, -27619);
        cache[3757] = decryptString(27647, -32281);
        cache[3758] = decryptString(27644, -9203);
        cache[3759] = decryptString(27645, 2795);
        cache[3760] = decryptString(27618, 5514);
        cache[3761] = decryptString(27619, -1756);
        cache[3762] = decryptString(27616, 26153);
        cache[3763] = decryptString(27617, 5451);
        cache[3764] = decryptString(27622, 5411);
        cache[3765] = decryptString(27623, -28030);
        cache[3766] = decryptString(27620, -3260);
        cache[3767] = decryptString(27621, -15870);
        cache[3768] = decryptString(27626, -25747);
        cache[3769] = decryptString(27627, 27045);
        cache[3770] = decryptString(27624, -15107);
        cache[3771] = decryptString(27625, 12329);
        cache[3772] = decryptString(27630, -4574);
        cache[3773] = decryptString(27631, 18811);
        cache[3774] = decryptString(27628, -22950);
        cache[3775] = decryptString(27629, -27404);
        cache[3776] = decryptString(27538, -13804);
        cache[3777] = decryptString(27539, -30542);
        cache[3778] = decryptString(27536, -25630);
        cache[3779] = decryptString(27537, 11681);
        cache[3780] = decryptString(27542, 11724);
        cache[3781] = decryptString(27543, -28644);
        cache[3782] = decryptString(27540, -411);
        cache[3783] = decryptString(27541, -29890);
        cache[3784] = decryptString(27546, -15694);
        cache[3785] = decryptString(27547, 14571);
        cache[3786] = decryptString(27544, 3259);
        cache[3787] = decryptString(27545, -3502);
        cache[3788] = decryptString(27550, -18409);
        cache[3789] = decryptString(27551, -3821);
        cache[3790] = decryptString(27548, -215);
        cache[3791] = decryptString(27549, -19494);
        cache[3792] = decryptString(27522, 12552);
        cache[3793] = decryptString(27523, 31561);
        cache[3794] = decryptString(27520, -26424);
        cache[3795] = decryptString(27521, 12542);
        cache[3796] = decryptString(27526, -14079);
        cache[3797] = decryptString(27527, -22941);
        cache[3798] = decryptString(27524, -30411);
        cache[3799] = decryptString(27525, -29756);
        cache[3800] = decryptString(27530, 8983);
        cache[3801] = decryptString(27531, -24806);
        cache[3802] = decryptString(27528, -29872);
        cache[3803] = decryptString(27529, 3543);
        cache[3804] = decryptString(27534, -2077);
        cache[3805] = decryptString(27535, -27335);
        cache[3806] = decryptString(27532, -25042);
        cache[3807] = decryptString(27533, -8812);
        cache[3808] = decryptString(27570, 27962);
        cache[3809] = decryptString(27571, -5930);
        cache[3810] = decryptString(27568, -16814);
        cache[3811] = decryptString(27569, 26354);
        cache[3812] = decryptString(27574, 3886);
        cache[3813] = decryptString(27575, 11854);
        cache[3814] = decryptString(27572, -4600);
        cache[3815] = decryptString(27573, 31925);
        cache[3816] = decryptString(27578, -20863);
        cache[3817] = decryptString(27579, 25861);
        cache[3818] = decryptString(27576, -19419);
        cache[3819] = decryptString(27577, 10383);
        cache[3820] = decryptString(27582, 21714);
        cache[3821] = decryptString(27583, 31009);
        cache[3822] = decryptString(27580, -10176);
        cache[3823] = decryptString(27581, -26606);
        cache[3824] = decryptString(27554, -16736);
        cache[3825] = decryptString(27555, 5449);
        cache[3826] = decryptString(27552, -23111);
        cache[3827] = decryptString(27553, -17104);
        cache[3828] = decryptString(27558, -5351);
        cache[3829] = decryptString(27559, 21893);
        cache[3830] = decryptString(27556, 18898);
        cache[3831] = decryptString(27557, 5800);
        cache[3832] = decryptString(27562, -32360);
        cache[3833] = decryptString(27563, 14036);
        cache[3834] = decryptString(27560, 15751);
        cache[3835] = decryptString(27561, -26990);
        cache[3836] = decryptString(27566, 1234);
        cache[3837] = decryptString(27567, 27342);
        cache[3838] = decryptString(27564, -10105);
        cache[3839] = decryptString(27565, -3275);
        cache[3840] = decryptString(27218, 14114);
        cache[3841] = decryptString(27219, -20134);
        cache[3842] = decryptString(27216, 9308);
        cache[3843] = decryptString(27217, 23780);
        cache[3844] = decryptString(27222, -16801);
        cache[3845] = decryptString(27223, -5166);
        cache[3846] = decryptString(27220, -9151);
        cache[3847] = decryptString(27221, 6866);
        cache[3848] = decryptString(27226, 11972);
        cache[3849] = decryptString(27227, -5017);
        cache[3850] = decryptString(27224, 12489);
        cache[3851] = decryptString(27225, -1687);
        cache[3852] = decryptString(27230, -8874);
        cache[3853] = decryptString(27231, 22033);
        cache[3854] = decryptString(27228, -23292);
        cache[3855] = decryptString(27229, -20255);
        cache[3856] = decryptString(27202, 8929);
        cache[3857] = decryptString(27203, -29894);
        cache[3858] = decryptString(27200, 5310);
        cache[3859] = decryptString(27201, 5111);
        cache[3860] = decryptString(27206, 19185);
        cache[3861] = decryptString(27207, 27237);
        cache[3862] = decryptString(27204, 732);
        cache[3863] = decryptString(27205, 32601);
        cache[3864] = decryptString(27210, -12729);
        cache[3865] = decryptString(27211, -4694);
        cache[3866] = decryptString(27208, 23028);
        cache[3867] = decryptString(27209, -16382);
        cache[3868] = decryptString(27214, 17926);
        cache[3869] = decryptString(27215, -6924);
        cache[3870] = decryptString(27212, -22325);
        cache[3871] = decryptString(27213, 14739);
        cache[3872] = decryptString(27250, 23528);
        cache[3873] = decryptString(27251, -24620);
        cache[3874] = decryptString(27248, -26950);
        cache[3875] = decryptString(27249, -31440);
        cache[3876] = decryptString(27254, 385);
        cache[3877] = decryptString(27255, 18103);
        cache[3878] = decryptString(27252, -19237);
        cache[3879] = decryptString(27253, 26050);
        cache[3880] = decryptString(27258, -19482);
        cache[3881] = decryptString(27259, 6064);
        cache[3882] = decryptString(27256, -31547);
        cache[3883] = decryptString(27257, 8134);
        cache[3884] = decryptString(27262, -27374);
        cache[3885] = decryptString(27263, -27456);
        cache[3886] = decryptString(27260, 13810);
        cache[3887] = decryptString(27261, 5039);
        cache[3888] = decryptString(27234, -17725);
        cache[3889] = decryptString(27235, 14737);
        cache[3890] = decryptString(27232, 28918);
        cache[3891] = decryptString(27233, 19744);
        cache[3892] = decryptString(27238, -19278);
        cache[3893] = decryptString(27239, 4949);
        cache[3894] = decryptString(27236, -24280);
        cache[3895] = decryptString(27237, -14231);
        cache[3896] = decryptString(27242, 2439);
        cache[3897] = decryptString(27243, 10183);
        cache[3898] = decryptString(27240, 11860);
        cache[3899] = decryptString(27241, 27608);
        cache[3900] = decryptString(27246, 14557);
        cache[3901] = decryptString(27247, 14414);
        cache[3902] = decryptString(27244, 11309);
        cache[3903] = decryptString(27245, -12639);
        cache[3904] = decryptString(27154, 27648);
        cache[3905] = decryptString(27155, -14230);
        cache[3906] = decryptString(27152, -23110);
        cache[3907] = decryptString(27153, -22194);
        cache[3908] = decryptString(27158, -17379);
        cache[3909] = decryptString(27159, -16971);
        cache[3910] = decryptString(27156, -5973);
        cache[3911] = decryptString(27157, 12602);
        cache[3912] = decryptString(27162, 6448);
        cache[3913] = decryptString(27163, -20316);
        cache[3914] = decryptString(27160, -27621);
        cache[3915] = decryptString(27161, 2474);
        cache[3916] = decryptString(27166, -10256);
        cache[3917] = decryptString(27167, -29558);
        cache[3918] = decryptString(27164, -2960);
        cache[3919] = decryptString(27165, -20512);
        cache[3920] = decryptString(27138, 13925);
        cache[3921] = decryptString(27139, -20122);
        cache[3922] = decryptString(27136, -30882);
        cache[3923] = decryptString(27137, 31875);
        cache[3924] = decryptString(27142, -27837);
        cache[3925] = decryptString(27143, 26814);
        cache[3926] = decryptString(27140, -11441);
        cache[3927] = decryptString(27141, 14457);
        cache[3928] = decryptString(27146, -16847);
        cache[3929] = decryptString(27147, 8225);
        cache[3930] = decryptString(27144, -16316);
        cache[3931] = decryptString(27145, -10021);
        cache[3932] = decryptString(27150, 26433);
        cache[3933] = decryptString(27151, 14427);
        cache[3934] = decryptString(27148, 12016);
        cache[3935] = decryptString(27149, -25191);
        cache[3936] = decryptString(27186, 17574);
        cache[3937] = decryptString(27187, -22222);
        cache[3938] = decryptString(27184, 31116);
        cache[3939] = decryptString(27185, -107);
        cache[3940] = decryptString(27190, 15755);
        cache[3941] = decryptString(27191, 28282);
        cache[3942] = decryptString(27188, 1268);
        cache[3943] = decryptString(27189, 14608);
        cache[3944] = decryptString(27194, 346);
        cache[3945] = decryptString(27195, 9950);
        cache[3946] = decryptString(27192, -3481);
        cache[3947] = decryptString(27193, 4675);
        cache[3948] = decryptString(27198, -4191);
        cache[3949] = decryptString(27199, 20749);
        cache[3950] = decryptString(27196, -425);
        cache[3951] = decryptString(27197, -15562);
        cache[3952] = decryptString(27170, -1795);
        cache[3953] = decryptString(27171, 26007);
        cache[3954] = decryptString(27168, 20048);
        cache[3955] = decryptString(27169, 26317);
        cache[3956] = decryptString(27174, 30865);
        cache[3957] = decryptString(27175, 599);
        cache[3958] = decryptString(27172, -381);
        cache[3959] = decryptString(27173, -19785);
        cache[3960] = decryptString(27178, -9940);
        cache[3961] = decryptString(27179, -21513);
        cache[3962] = decryptString(27176, 18854);
        cache[3963] = decryptString(27177, 16348);
        cache[3964] = decryptString(27182, -728);
        cache[3965] = decryptString(27183, 18750);
        cache[3966] = decryptString(27180, 17809);
        cache[3967] = decryptString(27181, 19800);
        cache[3968] = decryptString(27346, -24700);
        cache[3969] = decryptString(27347, -20034);
        cache[3970] = decryptString(27344, 25329);
        cache[3971] = decryptString(27345, 8909);
        cache[3972] = decryptString(27350, 11273);
        cache[3973] = decryptString(27351, 18171);
        cache[3974] = decryptString(27348, 21575);
        cache[3975] = decryptString(27349, -25496);
        cache[3976] = decryptString(27354, 12607);
        cache[3977] = decryptString(27355, -4764);
        cache[3978] = decryptString(27352, -7579);
        cache[3979] = decryptString(27353, -10728);
        cache[3980] = decryptString(27358, -18513);
        cache[3981] = decryptString(27359, -16490);
        cache[3982] = decryptString(27356, -9669);
        cache[3983] = decryptString(27357, -5943);
        cache[3984] = decryptString(27330, 24761);
        cache[3985] = decryptString(27331, -9351);
        cache[3986] = decryptString(27328, 29373);
        cache[3987] = decryptString(27329, -2314);
        cache[3988] = decryptString(27334, 3117);
        cache[3989] = decryptString(27335, -29120);
        cache[3990] = decryptString(27332, -13372);
        cache[3991] = decryptString(27333, 2138);
        cache[3992] = decryptString(27338, 23029);
        cache[3993] = decryptString(27339, 5472);
        cache[3994] = decryptString(27336, -3018);
        cache[3995] = decryptString(27337, 4404);
        cache[3996] = decryptString(27342, -15997);
        cache[3997] = decryptString(27343, 17028);
        cache[3998] = decryptString(27340, -20576);
        cache[3999] = decryptString(27341, 23003);
        cache[4000] = decryptString(27378, 21503);
        cache[4001] = decryptString(27379, -59);
        cache[4002] = decryptString(27376, -12719);
        cache[4003] = decryptString(27377, -17066);
        cache[4004] = decryptString(27382, -23275);
        cache[4005] = decryptString(27383, -24794);
        cache[4006] = decryptString(27380, -30614);
        cache[4007] = decryptString(27381, -22750);
        cache[4008] = decryptString(27386, 12487);
        cache[4009] = decryptString(27387, -8118);
        cache[4010] = decryptString(27384, -11344);
        cache[4011] = decryptString(27385, 11963);
        cache[4012] = decryptString(27390, -3520);
        cache[4013] = decryptString(27391, 2042);
        cache[4014] = decryptString(27388, 26062);
        cache[4015] = decryptString(27389, 15128);
        cache[4016] = decryptString(27362, -14522);
        cache[4017] = decryptString(27363, 13265);
        cache[4018] = decryptString(27360, -1425);
        cache[4019] = decryptString(27361, 24176);
        cache[4020] = decryptString(27366, -30091);
        cache[4021] = decryptString(27367, -14677);
        cache[4022] = decryptString(27364, -8609);
        cache[4023] = decryptString(27365, 27710);
        cache[4024] = decryptString(27370, -221);
        cache[4025] = decryptString(27371, 21824);
        cache[4026] = decryptString(27368, 28933);
        cache[4027] = decryptString(27369, -8718);
        cache[4028] = decryptString(27374, -31843);
        cache[4029] = decryptString(27375, 381);
        cache[4030] = decryptString(27372, -3746);
        cache[4031] = decryptString(27373, 26362);
        cache[4032] = decryptString(27282, 20551);
        cache[4033] = decryptString(27283, -12655);
        cache[4034] = decryptString(27280, -8575);
        cache[4035] = decryptString(27281, -1245);
        cache[4036] = decryptString(27286, -23042);
        cache[4037] = decryptString(27287, 9184);
        cache[4038] = decryptString(27284, -30601);
        cache[4039] = decryptString(27285, 2487);
        cache[4040] = decryptString(27290, 24137);
        cache[4041] = decryptString(27291, 7614);
        cache[4042] = decryptString(27288, -13674);
        cache[4043] = decryptString(27289, -27652);
        cache[4044] = decryptString(27294, -8416);
        cache[4045] = decryptString(27295, 23466);
        cache[4046] = decryptString(27292, 7861);
        cache[4047] = decryptString(27293, 14788);
        cache[4048] = decryptString(27266, 1000);
        cache[4049] = decryptString(27267, 7496);
        cache[4050] = decryptString(27264, 26566);
        cache[4051] = decryptString(27265, 5417);
        cache[4052] = decryptString(27270, 27374);
        cache[4053] = decryptString(27271, -1811);
        cache[4054] = decryptString(27268, 12560);
        cache[4055] = decryptString(27269, -3440);
        cache[4056] = decryptString(27274, 19758);
        cache[4057] = decryptString(27275, 2042);
        cache[4058] = decryptString(27272, 22456);
        cache[4059] = decryptString(27273, -18287);
        cache[4060] = decryptString(27278, 3321);
        cache[4061] = decryptString(27279, -30390);
        cache[4062] = decryptString(27276, 15399);
        cache[4063] = decryptString(27277, 7354);
        cache[4064] = decryptString(27314, 24099);
        cache[4065] = decryptString(27315, -3726);
        cache[4066] = decryptString(27312, 18351);
        cache[4067] = decryptString(27313, 23070);
        cache[4068] = decryptString(27318, 12866);
        cache[4069] = decryptString(27319, -28708);
        cache[4070] = decryptString(27316, -3955);
        cache[4071] = decryptString(27317, -237);
        cache[4072] = decryptString(27322, 25691);
        cache[4073] = decryptString(27323, -24095);
        cache[4074] = decryptString(27320, -20533);
        cache[4075] = decryptString(27321, -28882);
        cache[4076] = decryptString(27326, -1034);
        cache[4077] = decryptString(27327, -18224);
        cache[4078] = decryptString(27324, -21628);
        cache[4079] = decryptString(27325, 16137);
        cache[4080] = decryptString(27298, 19438);
        cache[4081] = decryptString(27299, 1032);
        cache[4082] = decryptString(27296, 10965);
        cache[4083] = decryptString(27297, -18311);
        cache[4084] = decryptString(27302, -30170);
        cache[4085] = decryptString(27303, 8502);
        cache[4086] = decryptString(27300, 19443);
        cache[4087] = decryptString(27301, -13781);
        cache[4088] = decryptString(27306, 12786);
        cache[4089] = decryptString(27307, -331);
        cache[4090] = decryptString(27304, 9841);
        cache[4091] = decryptString(27305, -769);
        cache[4092] = decryptString(27310, -12032);
        cache[4093] = decryptString(27311, 16096);
        cache[4094] = decryptString(27308, 15933);
        cache[4095] = decryptString(27309, 3461);
        // 4096 is 0x1000, so the XOR now sets bit 12 as well: 0x1000 ^ 0x6552 = 0x7552 = 30034.
        // Every key from here to the end of this method lies between 29696 and 30207. Seed 29787
        // gives slot 119148.
        cache[4096] = decryptString(30034, 29787);
        cache[4097] = decryptString(30035, -8509);
        cache[4098] = decryptString(30032, 19592);
        cache[4099] = decryptString(30033, 20037);
        cache[4100] = decryptString(30038, 22202);
        cache[4101] = decryptString(30039, -5642);
        cache[4102] = decryptString(30036, -21588);
        cache[4103] = decryptString(30037, 11791);
        cache[4104] = decryptString(30042, 18474);
        cache[4105] = decryptString(30043, 28972);
        cache[4106] = decryptString(30040, 24023);
        cache[4107] = decryptString(30041, 27791);
        cache[4108] = decryptString(30046, 7112);
        cache[4109] = decryptString(30047, 10985);
        cache[4110] = decryptString(30044, -404);
        cache[4111] = decryptString(30045, -10517);
        cache[4112] = decryptString(30018, 28535);
        cache[4113] = decryptString(30019, -23085);
        cache[4114] = decryptString(30016, 31699);
        cache[4115] = decryptString(30017, -26184);
        cache[4116] = decryptString(30022, 7241);
        cache[4117] = decryptString(30023, -24872);
        cache[4118] = decryptString(30020, -17213);
        cache[4119] = decryptString(30021, -16829);
        cache[4120] = decryptString(30026, -25580);
        cache[4121] = decryptString(30027, -29600);
        cache[4122] = decryptString(30024, 32219);
        cache[4123] = decryptString(30025, 25854);
        cache[4124] = decryptString(30030, 26708);
        cache[4125] = decryptString(30031, 19537);
        cache[4126] = decryptString(30028, 6861);
        cache[4127] = decryptString(30029, 14380);
        cache[4128] = decryptString(30066, -17711);
        cache[4129] = decryptString(30067, 9560);
        cache[4130] = decryptString(30064, 5811);
        cache[4131] = decryptString(30065, 5916);
        cache[4132] = decryptString(30070, -3683);
        cache[4133] = decryptString(30071, -26796);
        cache[4134] = decryptString(30068, 17747);
        cache[4135] = decryptString(30069, -7067);
        cache[4136] = decryptString(30074, 30680);
        cache[4137] = decryptString(30075, -17463);
        cache[4138] = decryptString(30072, -26522);
        cache[4139] = decryptString(30073, 29522);
        cache[4140] = decryptString(30078, -32123);
        cache[4141] = decryptString(30079, 4453);
        cache[4142] = decryptString(30076, -14292);
        cache[4143] = decryptString(30077, 9875);
        cache[4144] = decryptString(30050, -8941);
        cache[4145] = decryptString(30051, -11198);
        cache[4146] = decryptString(30048, 15265);
        cache[4147] = decryptString(30049, -2692);
        cache[4148] = decryptString(30054, -14597);
        cache[4149] = decryptString(30055, -8041);
        cache[4150] = decryptString(30052, 29173);
        cache[4151] = decryptString(30053, -18154);
        cache[4152] = decryptString(30058, 4717);
        cache[4153] = decryptString(30059, 5124);
        cache[4154] = decryptString(30056, -3090);
        cache[4155] = decryptString(30057, -24054);
        cache[4156] = decryptString(30062, -25623);
        cache[4157] = decryptString(30063, 29809);
        cache[4158] = decryptString(30060, -25579);
        cache[4159] = decryptString(30061, -31038);
        cache[4160] = decryptString(29970, 11302);
        cache[4161] = decryptString(29971, -10529);
        cache[4162] = decryptString(29968, 31927);
        cache[4163] = decryptString(29969, -14291);
        cache[4164] = decryptString(29974, 15923);
        cache[4165] = decryptString(29975, 300);
        cache[4166] = decryptString(29972, 29502);
        cache[4167] = decryptString(29973, 31664);
        cache[4168] = decryptString(29978, -2811);
        cache[4169] = decryptString(29979, 13861);
        cache[4170] = decryptString(29976, 31268);
        cache[4171] = decryptString(29977, 15816);
        cache[4172] = decryptString(29982, 23282);
        cache[4173] = decryptString(29983, -546);
        cache[4174] = decryptString(29980, 13903);
        cache[4175] = decryptString(29981, 2370);
        cache[4176] = decryptString(29954, -4974);
        cache[4177] = decryptString(29955, 26145);
        cache[4178] = decryptString(29952, 13486);
        cache[4179] = decryptString(29953, 22798);
        cache[4180] = decryptString(29958, 20917);
        cache[4181] = decryptString(29959, -6718);
        cache[4182] = decryptString(29956, 696);
        cache[4183] = decryptString(29957, 20382);
        cache[4184] = decryptString(29962, -7687);
        cache[4185] = decryptString(29963, -2468);
        cache[4186] = decryptString(29960, -26545);
        cache[4187] = decryptString(29961, -6626);
        cache[4188] = decryptString(29966, -12977);
        cache[4189] = decryptString(29967, -26825);
        cache[4190] = decryptString(29964, -20761);
        cache[4191] = decryptString(29965, -26413);
        cache[4192] = decryptString(30002, -10468);
        cache[4193] = decryptString(30003, -28957);
        cache[4194] = decryptString(30000, -22339);
        cache[4195] = decryptString(30001, 22696);
        cache[4196] = decryptString(30006, 9310);
        cache[4197] = decryptString(30007, -9695);
        cache[4198] = decryptString(30004, -31713);
        cache[4199] = decryptString(30005, 20256);
        cache[4200] = decryptString(30010, 11491);
        // Seed 16 gives slot 16 * 4 = 64, far below the range this method fills.
        cache[4201] = decryptString(30011, 16);
        cache[4202] = decryptString(30008, 10695);
        cache[4203] = decryptString(30009, -30487);
        cache[4204] = decryptString(30014, -7607);
        cache[4205] = decryptString(30015, -31163);
        cache[4206] = decryptString(30012, 19980);
        cache[4207] = decryptString(30013, -12781);
        cache[4208] = decryptString(29986, -1865);
        cache[4209] = decryptString(29987, 8923);
        cache[4210] = decryptString(29984, -3989);
        cache[4211] = decryptString(29985, -23959);
        cache[4212] = decryptString(29990, 21528);
        cache[4213] = decryptString(29991, 8612);
        cache[4214] = decryptString(29988, 15186);
        cache[4215] = decryptString(29989, -9523);
        cache[4216] = decryptString(29994, -29132);
        cache[4217] = decryptString(29995, -6417);
        cache[4218] = decryptString(29992, -18961);
        cache[4219] = decryptString(29993, 23434);
        cache[4220] = decryptString(29998, -30933);
        cache[4221] = decryptString(29999, 25671);
        cache[4222] = decryptString(29996, 18325);
        cache[4223] = decryptString(29997, 29305);
        cache[4224] = decryptString(30162, 23576);
        cache[4225] = decryptString(30163, -20989);
        cache[4226] = decryptString(30160, 14557);
        cache[4227] = decryptString(30161, -25364);
        cache[4228] = decryptString(30166, 18645);
        cache[4229] = decryptString(30167, -16388);
        cache[4230] = decryptString(30164, 24791);
        cache[4231] = decryptString(30165, 29113);
        cache[4232] = decryptString(30170, 23549);
        cache[4233] = decryptString(30171, -29472);
        cache[4234] = decryptString(30168, -7292);
        cache[4235] = decryptString(30169, 25178);
        cache[4236] = decryptString(30174, -20506);
        cache[4237] = decryptString(30175, 15669);
        cache[4238] = decryptString(30172, 27966);
        cache[4239] = decryptString(30173, -27096);
        cache[4240] = decryptString(30146, 4479);
        cache[4241] = decryptString(30147, 9306);
        cache[4242] = decryptString(30144, 29613);
        cache[4243] = decryptString(30145, -18428);
        cache[4244] = decryptString(30150, -12470);
        cache[4245] = decryptString(30151, -599);
        cache[4246] = decryptString(30148, 19973);
        cache[4247] = decryptString(30149, -21767);
        cache[4248] = decryptString(30154, 9506);
        cache[4249] = decryptString(30155, 6642);
        cache[4250] = decryptString(30152, -19758);
        cache[4251] = decryptString(30153, -24927);
        cache[4252] = decryptString(30158, 11246);
        cache[4253] = decryptString(30159, -28155);
        cache[4254] = decryptString(30156, 12724);
        cache[4255] = decryptString(30157, 20642);
        cache[4256] = decryptString(30194, -32305);
        cache[4257] = decryptString(30195, -32763);
        cache[4258] = decryptString(30192, 8979);
        cache[4259] = decryptString(30193, 955);
        cache[4260] = decryptString(30198, -3523);
        cache[4261] = decryptString(30199, 26100);
        cache[4262] = decryptString(30196, -18195);
        cache[4263] = decryptString(30197, -5804);
        cache[4264] = decryptString(30202, -5156);
        cache[4265] = decryptString(30203, 15424);
        cache[4266] = decryptString(30200, 22725);
        cache[4267] = decryptString(30201, -6681);
        cache[4268] = decryptString(30206, -30315);
        cache[4269] = decryptString(30207, 24046);
        cache[4270] = decryptString(30204, -29897);
        cache[4271] = decryptString(30205, 14731);
        cache[4272] = decryptString(30178, 4792);
        cache[4273] = decryptString(30179, 18922);
        cache[4274] = decryptString(30176, -5139);
        cache[4275] = decryptString(30177, 8811);
        cache[4276] = decryptString(30182, -23790);
        cache[4277] = decryptString(30183, 11599);
        cache[4278] = decryptString(30180, 8739);
        cache[4279] = decryptString(30181, 7436);
        cache[4280] = decryptString(30186, -23653);
        cache[4281] = decryptString(30187, -16771);
        cache[4282] = decryptString(30184, 15641);
        cache[4283] = decryptString(30185, 3941);
        cache[4284] = decryptString(30190, 9184);
        cache[4285] = decryptString(30191, -15794);
        cache[4286] = decryptString(30188, -1265);
        cache[4287] = decryptString(30189, -31157);
        cache[4288] = decryptString(30098, 4398);
        cache[4289] = decryptString(30099, -23223);
        cache[4290] = decryptString(30096, -24484);
        cache[4291] = decryptString(30097, -26914);
        cache[4292] = decryptString(30102, -22276);
        cache[4293] = decryptString(30103, -27713);
        cache[4294] = decryptString(30100, -19585);
        cache[4295] = decryptString(30101, 21732);
        cache[4296] = decryptString(30106, -17755);
        cache[4297] = decryptString(30107, -18742);
        cache[4298] = decryptString(30104, 24641);
        cache[4299] = decryptString(30105, -31587);
        cache[4300] = decryptString(30110, -7807);
        cache[4301] = decryptString(30111, -2845);
        cache[4302] = decryptString(30108, 15668);
        cache[4303] = decryptString(30109, 4823);
        cache[4304] = decryptString(30082, 21589);
        cache[4305] = decryptString(30083, -13235);
        cache[4306] = decryptString(30080, -4807);
        cache[4307] = decryptString(30081, -19715);
        cache[4308] = decryptString(30086, 19788);
        cache[4309] = decryptString(30087, -30583);
        cache[4310] = decryptString(30084, -9897);
        cache[4311] = decryptString(30085, 4643);
        cache[4312] = decryptString(30090, -29210);
        cache[4313] = decryptString(30091, 14842);
        cache[4314] = decryptString(30088, -13524);
        cache[4315] = decryptString(30089, -23557);
        cache[4316] = decryptString(30094, 11267);
        cache[4317] = decryptString(30095, 6843);
        cache[4318] = decryptString(30092, -29768);
        cache[4319] = decryptString(30093, 27571);
        cache[4320] = decryptString(30130, 4629);
        cache[4321] = decryptString(30131, -30858);
        cache[4322] = decryptString(30128, -32620);
        cache[4323] = decryptString(30129, 9493);
        cache[4324] = decryptString(30134, 16485);
        cache[4325] = decryptString(30135, -2955);
        cache[4326] = decryptString(30132, 9277);
        cache[4327] = decryptString(30133, 20965);
        cache[4328] = decryptString(30138, -25294);
        cache[4329] = decryptString(30139, -27662);
        cache[4330] = decryptString(30136, 21547);
        cache[4331] = decryptString(30137, -24300);
        cache[4332] = decryptString(30142, 2952);
        cache[4333] = decryptString(30143, 13505);
        cache[4334] = decryptString(30140, 3939);
        cache[4335] = decryptString(30141, -2506);
        cache[4336] = decryptString(30114, 442);
        cache[4337] = decryptString(30115, 30462);
        cache[4338] = decryptString(30112, -11154);
        cache[4339] = decryptString(30113, -28025);
        cache[4340] = decryptString(30118, -4220);
        cache[4341] = decryptString(30119, 4808);
        cache[4342] = decryptString(30116, 3104);
        cache[4343] = decryptString(30117, 22861);
        cache[4344] = decryptString(30122, 19286);
        cache[4345] = decryptString(30123, 26903);
        cache[4346] = decryptString(30120, -522);
        cache[4347] = decryptString(30121, 2157);
        cache[4348] = decryptString(30126, 19283);
        cache[4349] = decryptString(30127, 28983);
        cache[4350] = decryptString(30124, 3065);
        cache[4351] = decryptString(30125, 15072);
        cache[4352] = decryptString(29778, 27671);
        cache[4353] = decryptString(29779, -23729);
        cache[4354] = decryptString(29776, 27801);
        cache[4355] = decryptString(29777, 14460);
        cache[4356] = decryptString(29782, 20075);
        cache[4357] = decryptString(29783, 3408);
        cache[4358] = decryptString(29780, 14186);
        cache[4359] = decryptString(29781, 24850);
        cache[4360] = decryptString(29786, 3260);
        cache[4361] = decryptString(29787, 10469);
        cache[4362] = decryptString(29784, -14532);
        cache[4363] = decryptString(29785, 2292);
        cache[4364] = decryptString(29790, 3286);
        cache[4365] = decryptString(29791, -23224);
        cache[4366] = decryptString(29788, -15234);
        cache[4367] = decryptString(29789, -21956);
        cache[4368] = decryptString(29762, -8932);
        cache[4369] = decryptString(29763, -10977);
        cache[4370] = decryptString(29760, -24364);
        cache[4371] = decryptString(29761, -30427);
        cache[4372] = decryptString(29766, -14613);
        cache[4373] = decryptString(29767, 889);
        cache[4374] = decryptString(29764, -13395);
        cache[4375] = decryptString(29765, -8004);
        cache[4376] = decryptString(29770, -23596);
        cache[4377] = decryptString(29771, -27829);
        cache[4378] = decryptString(29768, 23342);
        cache[4379] = decryptString(29769, -32523);
        cache[4380] = decryptString(29774, 10960);
        cache[4381] = decryptString(29775, 2001);
        cache[4382] = decryptString(29772, -30314);
        cache[4383] = decryptString(29773, 12103);
        cache[4384] = decryptString(29810, -9515);
        cache[4385] = decryptString(29811, -27230);
        cache[4386] = decryptString(29808, 13218);
        cache[4387] = decryptString(29809, 14585);
        cache[4388] = decryptString(29814, -17096);
        cache[4389] = decryptString(29815, -19699);
        cache[4390] = decryptString(29812, -16326);
        cache[4391] = decryptString(29813, -18158);
        cache[4392] = decryptString(29818, -25239);
        cache[4393] = decryptString(29819, -23258);
        cache[4394] = decryptString(29816, -1186);
        cache[4395] = decryptString(29817, -26601);
        cache[4396] = decryptString(29822, 30414);
        cache[4397] = decryptString(29823, -28022);
        cache[4398] = decryptString(29820, 22846);
        cache[4399] = decryptString(29821, -19235);
        cache[4400] = decryptString(29794, 8649);
        cache[4401] = decryptString(29795, -6720);
        cache[4402] = decryptString(29792, 8713);
        cache[4403] = decryptString(29793, 29955);
        cache[4404] = decryptString(29798, 4129);
        cache[4405] = decryptString(29799, -13984);
        cache[4406] = decryptString(29796, 11184);
        cache[4407] = decryptString(29797, -7835);
        cache[4408] = decryptString(29802, 25520);
        cache[4409] = decryptString(29803, -6794);
        cache[4410] = decryptString(29800, 14291);
        cache[4411] = decryptString(29801, -17815);
        cache[4412] = decryptString(29806, 24743);
        cache[4413] = decryptString(29807, 30201);
        cache[4414] = decryptString(29804, 18765);
        cache[4415] = decryptString(29805, -28371);
        cache[4416] = decryptString(29714, -17283);
        cache[4417] = decryptString(29715, 31005);
        cache[4418] = decryptString(29712, 1109);
        cache[4419] = decryptString(29713, -25069);
        cache[4420] = decryptString(29718, 16837);
        cache[4421] = decryptString(29719, -27465);
        cache[4422] = decryptString(29716, -16946);
        cache[4423] = decryptString(29717, 3091);
        cache[4424] = decryptString(29722, -7623);
        cache[4425] = decryptString(29723, -31561);
        cache[4426] = decryptString(29720, 21575);
        cache[4427] = decryptString(29721, -15055);
        cache[4428] = decryptString(29726, 9033);
        cache[4429] = decryptString(29727, -25250);
        cache[4430] = decryptString(29724, 10265);
        cache[4431] = decryptString(29725, 1592);
        cache[4432] = decryptString(29698, -22361);
        cache[4433] = decryptString(29699, -29664);
        cache[4434] = decryptString(29696, 5346);
        cache[4435] = decryptString(29697, 24588);
        cache[4436] = decryptString(29702, -24853);
        cache[4437] = decryptString(29703, -25484);
        cache[4438] = decryptString(29700, -26489);
        cache[4439] = decryptString(29701, 16093);
        cache[4440] = decryptString(29706, 19215);
        cache[4441] = decryptString(29707, 24190);
        cache[4442] = decryptString(29704, 21881);
        cache[4443] = decryptString(29705, 15933);
        cache[4444] = decryptString(29710, -23573);
        cache[4445] = decryptString(29711, -24099);
        cache[4446] = decryptString(29708, 2547);
        cache[4447] = decryptString(29709, -25763);
        cache[4448] = decryptString(29746, 30367);
        cache[4449] = decryptString(29747, 21710);
        cache[4450] = decryptString(29744, 25764);
        cache[4451] = decryptString(29745, -1319);
        cache[4452] = decryptString(29750, 16874);
        cache[4453] = decryptString(29751, -26274);
        cache[4454] = decryptString(29748, 7421);
        cache[4455] = decryptString(29749, -12050);
        cache[4456] = decryptString(29754, 29651);
        cache[4457] = decryptString(29755, -11482);
        cache[4458] = decryptString(29752, -518);
        cache[4459] = decryptString(29753, 12697);
        cache[4460] = decryptString(29758, 9137);
        cache[4461] = decryptString(29759, 1467);
        cache[4462] = decryptString(29756, -4414);
        cache[4463] = decryptString(29757, 16811);
        cache[4464] = decryptString(29730, -8463);
        cache[4465] = decryptString(29731, -26303);
        cache[4466] = decryptString(29728, -11826);
        cache[4467] = decryptString(29729, 2450);
        cache[4468] = decryptString(29734, 19835);
        cache[4469] = decryptString(29735, -9393);
        cache[4470] = decryptString(29732, 17668);
        cache[4471] = decryptString(29733, 2407);
        cache[4472] = decryptString(29738, -28872);
        cache[4473] = decryptString(29739, 16531);
        cache[4474] = decryptString(29736, -24546);
        cache[4475] = decryptString(29737, 11214);
        cache[4476] = decryptString(29742, -13827);
        cache[4477] = decryptString(29743, -15664);
        cache[4478] = decryptString(29740, 29323);
        cache[4479] = decryptString(29741, 10764);
        cache[4480] = decryptString(29906, 17418);
        cache[4481] = decryptString(29907, -10268);
        cache[4482] = decryptString(29904, 6417);
        cache[4483] = decryptString(29905, 22814);
        cache[4484] = decryptString(29910, -21810);
        cache[4485] = decryptString(29911, -26504);
        cache[4486] = decryptString(29908, -32235);
        cache[4487] = decryptString(29909, 30420);
        cache[4488] = decryptString(29914, -25209);
        cache[4489] = decryptString(29915, -10364);
        cache[4490] = decryptString(29912, 22242);
        cache[4491] = decryptString(29913, -10111);
        cache[4492] = decryptString(29918, -25148);
        cache[4493] = decryptString(29919, -24945);
        cache[4494] = decryptString(29916, 23773);
        cache[4495] = decryptString(29917, 17944);
        cache[4496] = decryptString(29890, -11320);
        cache[4497] = decryptString(29891, 20735);
        cache[4498] = decryptString(29888, 1901);
        cache[4499] = decryptString(29889, 13577);
        cache[4500] = decryptString(29894, -17603);
        cache[4501] = decryptString(29895, -5561);
        cache[4502] = decryptString(29892, 7879);
        cache[4503] = decryptString(29893, 31975);
        cache[4504] = decryptString(29898, -11959);
        cache[4505] = decryptString(29899, -9278);
        cache[4506] = decryptString(29896, -22349);
        cache[4507] = decryptString(29897, -27282);
        cache[4508] = decryptString(29902, -726);
        cache[4509] = decryptString(29903, -1707);
        cache[4510] = decryptString(29900, -26232);
        cache[4511] = decryptString(29901, -17907);
        cache[4512] = decryptString(29938, 16334);
        cache[4513] = decryptString(29939, -10684);
        cache[4514] = decryptString(29936, 30791);
        cache[4515] = decryptString(29937, 2851);
        cache[4516] = decryptString(29942, -27589);
        // Last store of this method: 4517 ^ 0x6552 = 29943, and seed 8031 gives slot 32124. After
        // this call, slots 2263 to 4517 hold Integer objects, which decryptString treats as
        // already resolved because they are not Strings.
        cache[4517] = decryptString(29943, 8031);
    }




  // Fills a range of the lookup cache with decoded strings.
  private static void initLookupTable() {
    // Continues where initEntries stops, covering slots 4518 to 5838 with the same rule key = slot
    // ^ 0x6552 (4518 ^ 0x6552 = 29940). Each store again boxes the returned slot number, and the
    // negative seed here yields 262143.
    cache[4518] = decryptString(29940, -6546);
    cache[4519] = decryptString(29941, -19692);
    // Seed 6721 yields slot 6721 * 4 = 26884, so cache[4520] receives Integer 26884.
    cache[4520] = decryptString(29946, 6721);
    cache[4521] = decryptString(29947, -14488);
    cache[4522] = decryptString(29944, -6838);
    cache[4523] = decryptString(29945, 20325);
    cache[4524] = decryptString(29950, -15503);
    cache[4525] = decryptString(29951, 13095);
    cache[4526] = decryptString(29948, -22834);
    cache[4527] = decryptString(29949, -24562);
    cache[4528] = decryptString(29922, 7849);
    cache[4529] = decryptString(29923, 3390);
    cache[4530] = decryptString(29920, -31965);
    cache[4531] = decryptString(29921, -26803);
    cache[4532] = decryptString(29926, -28329);
    cache[4533] = decryptString(29927, -11467);
    cache[4534] = decryptString(29924, 15147);
    cache[4535] = decryptString(29925, -10549);
    cache[4536] = decryptString(29930, 14373);
    cache[4537] = decryptString(29931, -4830);
    cache[4538] = decryptString(29928, 30733);
    cache[4539] = decryptString(29929, -27133);
    cache[4540] = decryptString(29934, -13037);
    cache[4541] = decryptString(29935, -8682);
    cache[4542] = decryptString(29932, 381);
    cache[4543] = decryptString(29933, -17035);
    cache[4544] = decryptString(29842, 16429);
    cache[4545] = decryptString(29843, 8552);
    cache[4546] = decryptString(29840, -29020);
    cache[4547] = decryptString(29841, 19990);
    cache[4548] = decryptString(29846, -32386);
    cache[4549] = decryptString(29847, 29169);
    cache[4550] = decryptString(29844, 13305);
    cache[4551] = decryptString(29845, 20592);
    cache[4552] = decryptString(29850, 31292);
    cache[4553] = decryptString(29851, 20683);
    cache[4554] = decryptString(29848, -13209);
    cache[4555] = decryptString(29849, 5990);
    cache[4556] = decryptString(29854, 18743);
    cache[4557] = decryptString(29855, -21972);
    cache[4558] = decryptString(29852, -21996);
    cache[4559] = decryptString(29853, 6173);
    cache[4560] = decryptString(29826, -12080);
    cache[4561] = decryptString(29827, 24217);
    cache[4562] = decryptString(29824, 14329);
    cache[4563] = decryptString(29825, -7162);
    cache[4564] = decryptString(29830, -27441);
    cache[4565] = decryptString(29831, 26820);
    cache[4566] = decryptString(29828, 12306);
    cache[4567] = decryptString(29829, -875);
    cache[4568] = decryptString(29834, -28861);
    cache[4569] = decryptString(29835, -27751);
    cache[4570] = decryptString(29832, 30684);
    cache[4571] = decryptString(29833, 24770);
    cache[4572] = decryptString(29838, -6695);
    cache[4573] = decryptString(29839, 9722);
    cache[4574] = decryptString(29836, -31296);
    cache[4575] = decryptString(29837, 13924);
    cache[4576] = decryptString(29874, -16774);
    cache[4577] = decryptString(29875, 5884);
    cache[4578] = decryptString(29872, -3501);
    cache[4579] = decryptString(29873, -25531);
    cache[4580] = decryptString(29878, 32300);
    cache[4581] = decryptString(29879, -6230);
    cache[4582] = decryptString(29876, -18004);
    cache[4583] = decryptString(29877, -8891);
    cache[4584] = decryptString(29882, 22394);
    cache[4585] = decryptString(29883, -6509);
    cache[4586] = decryptString(29880, 26775);
    cache[4587] = decryptString(29881, 29774);
    cache[4588] = decryptString(29886, -617);
    cache[4589] = decryptString(29887, 16596);
    cache[4590] = decryptString(29884, 12474);
    cache[4591] = decryptString(29885, 5876);
    cache[4592] = decryptString(29858, 9092);
    cache[4593] = decryptString(29859, 15391);
    cache[4594] = decryptString(29856, -8935);
    cache[4595] = decryptString(29857, 18828);
    cache[4596] = decryptString(29862, -3060);
    cache[4597] = decryptString(29863, 21937);
    cache[4598] = decryptString(29860, -13303);
    cache[4599] = decryptString(29861, -28407);
    cache[4600] = decryptString(29866, -709);
    cache[4601] = decryptString(29867, -3254);
    cache[4602] = decryptString(29864, 1113);
    cache[4603] = decryptString(29865, 6300);
    cache[4604] = decryptString(29870, -14285);
    cache[4605] = decryptString(29871, -16980);
    cache[4606] = decryptString(29868, 20243);
    cache[4607] = decryptString(29869, -7569);
    // 4608 is 0x1200, and 0x1200 ^ 0x6552 = 0x7752 = 30546 opens this block. Seed 25008 gives slot
    // 100032.
    cache[4608] = decryptString(30546, 25008);
    cache[4609] = decryptString(30547, -17400);
    cache[4610] = decryptString(30544, -9014);
    cache[4611] = decryptString(30545, -16109);
    cache[4612] = decryptString(30550, 16358);
    cache[4613] = decryptString(30551, -17132);
    cache[4614] = decryptString(30548, -8145);
    cache[4615] = decryptString(30549, -30493);
    cache[4616] = decryptString(30554, 12513);
    cache[4617] = decryptString(30555, 14439);
    cache[4618] = decryptString(30552, -14494);
    cache[4619] = decryptString(30553, 7770);
    cache[4620] = decryptString(30558, 17796);
    cache[4621] = decryptString(30559, 16002);
    cache[4622] = decryptString(30556, -31194);
    cache[4623] = decryptString(30557, 3976);
    cache[4624] = decryptString(30530, 6692);
    cache[4625] = decryptString(30531, -20348);
    cache[4626] = decryptString(30528, -21424);
    cache[4627] = decryptString(30529, 25134);
    cache[4628] = decryptString(30534, -1378);
    cache[4629] = decryptString(30535, -10061);
    cache[4630] = decryptString(30532, 13029);
    cache[4631] = decryptString(30533, -17970);
    cache[4632] = decryptString(30538, -27629);
    cache[4633] = decryptString(30539, -20007);
    cache[4634] = decryptString(30536, -23416);
    cache[4635] = decryptString(30537, -22338);
    cache[4636] = decryptString(30542, 9771);
    cache[4637] = decryptString(30543, -14591);
    cache[4638] = decryptString(30540, -15031);
    cache[4639] = decryptString(30541, -12674);
    cache[4640] = decryptString(30578, -15815);
    cache[4641] = decryptString(30579, 32696);
    cache[4642] = decryptString(30576, 6391);
    cache[4643] = decryptString(30577, -20066);
    cache[4644] = decryptString(30582, -12126);
    cache[4645] = decryptString(30583, -16607);
    cache[4646] = decryptString(30580, 28423);
    cache[4647] = decryptString(30581, 12316);
    cache[4648] = decryptString(30586, -18736);
    cache[4649] = decryptString(30587, -32185);
    cache[4650] = decryptString(30584, 31714);
    cache[4651] = decryptString(30585, 24174);
    cache[4652] = decryptString(30590, -9474);
    cache[4653] = decryptString(30591, 8415);
    cache[4654] = decryptString(30588, -5434);
    cache[4655] = decryptString(30589, -6865);
    cache[4656] = decryptString(30562, 25766);
    cache[4657] = decryptString(30563, 20540);
    cache[4658] = decryptString(30560, -29670);
    cache[4659] = decryptString(30561, -14039);
    cache[4660] = decryptString(30566, -13518);
    cache[4661] = decryptString(30567, 10760);
    cache[4662] = decryptString(30564, -2224);
    cache[4663] = decryptString(30565, 1650);
    cache[4664] = decryptString(30570, -81);
    cache[4665] = decryptString(30571, 29119);
    cache[4666] = decryptString(30568, -9946);
    cache[4667] = decryptString(30569, 22706);
    cache[4668] = decryptString(30574, 6340);
    cache[4669] = decryptString(30575, 23855);
    cache[4670] = decryptString(30572, 30694);
    cache[4671] = decryptString(30573, 2984);
    cache[4672] = decryptString(30482, -7062);
    cache[4673] = decryptString(30483, 31672);
    cache[4674] = decryptString(30480, -26810);
    cache[4675] = decryptString(30481, -24895);
    cache[4676] = decryptString(30486, 21291);
    cache[4677] = decryptString(30487, -871);
    cache[4678] = decryptString(30484, -23885);
    cache[4679] = decryptString(30485, -11730);
    cache[4680] = decryptString(30490, 22515);
    cache[4681] = decryptString(30491, 10862);
    cache[4682] = decryptString(30488, -24473);
    cache[4683] = decryptString(30489, 21376);
    cache[4684] = decryptString(30494, 24456);
    cache[4685] = decryptString(30495, -9469);
    cache[4686] = decryptString(30492, 11730);
    cache[4687] = decryptString(30493, 7843);
    cache[4688] = decryptString(30466, -602);
    cache[4689] = decryptString(30467, 30246);
    cache[4690] = decryptString(30464, -24060);
    cache[4691] = decryptString(30465, 1765);
    cache[4692] = decryptString(30470, -26919);
    cache[4693] = decryptString(30471, 21891);
    cache[4694] = decryptString(30468, -30559);
    cache[4695] = decryptString(30469, -29840);
    cache[4696] = decryptString(30474, -12051);
    cache[4697] = decryptString(30475, -6623);
    cache[4698] = decryptString(30472, 3498);
    cache[4699] = decryptString(30473, -10476);
    cache[4700] = decryptString(30478, -30790);
    cache[4701] = decryptString(30479, 17124);
    cache[4702] = decryptString(30476, 13035);
    cache[4703] = decryptString(30477, 25657);
    cache[4704] = decryptString(30514, 17822);
    cache[4705] = decryptString(30515, 25122);
    cache[4706] = decryptString(30512, 30436);
    cache[4707] = decryptString(30513, 11031);
    cache[4708] = decryptString(30518, -5232);
    cache[4709] = decryptString(30519, -4389);
    cache[4710] = decryptString(30516, 2938);
    cache[4711] = decryptString(30517, 25627);
    cache[4712] = decryptString(30522, 2888);
    cache[4713] = decryptString(30523, 2553);
    cache[4714] = decryptString(30520, 22401);
    cache[4715] = decryptString(30521, -27313);
    cache[4716] = decryptString(30526, 9945);
    cache[4717] = decryptString(30527, -370);
    cache[4718] = decryptString(30524, -32411);
    cache[4719] = decryptString(30525, 10738);
    cache[4720] = decryptString(30498, 30796);
    cache[4721] = decryptString(30499, 17970);
    cache[4722] = decryptString(30496, 29349);
    cache[4723] = decryptString(30497, 3039);
    cache[4724] = decryptString(30502, 28174);
    cache[4725] = decryptString(30503, 29428);
    cache[4726] = decryptString(30500, 10580);
    cache[4727] = decryptString(30501, 30662);
    cache[4728] = decryptString(30506, -14937);
    cache[4729] = decryptString(30507, -8273);
    cache[4730] = decryptString(30504, 25389);
    cache[4731] = decryptString(30505, -31375);
    cache[4732] = decryptString(30510, -19331);
    cache[4733] = decryptString(30511, 6897);
    cache[4734] = decryptString(30508, 11954);
    cache[4735] = decryptString(30509, 15558);
    cache[4736] = decryptString(30674, -24588);
    cache[4737] = decryptString(30675, -28765);
    cache[4738] = decryptString(30672, -9477);
    cache[4739] = decryptString(30673, -9902);
    cache[4740] = decryptString(30678, -32607);
    cache[4741] = decryptString(30679, -26183);
    cache[4742] = decryptString(30676, -10075);
    cache[4743] = decryptString(30677, -19711);
    cache[4744] = decryptString(30682, -20271);
    cache[4745] = decryptString(30683, 3782);
    cache[4746] = decryptString(30680, -14703);
    cache[4747] = decryptString(30681, 4710);
    cache[4748] = decryptString(30686, 16591);
    cache[4749] = decryptString(30687, -17256);
    cache[4750] = decryptString(30684, 3124);
    cache[4751] = decryptString(30685, 30036);
    cache[4752] = decryptString(30658, -22169);
    cache[4753] = decryptString(30659, 20614);
    cache[4754] = decryptString(30656, -8852);
    cache[4755] = decryptString(30657, 4827);
    cache[4756] = decryptString(30662, -14248);
    cache[4757] = decryptString(30663, 10186);
    cache[4758] = decryptString(30660, -20163);
    cache[4759] = decryptString(30661, 23612);
    cache[4760] = decryptString(30666, 11748);
    cache[4761] = decryptString(30667, 18282);
    cache[4762] = decryptString(30664, -4951);
    cache[4763] = decryptString(30665, 22991);
    cache[4764] = decryptString(30670, -13274);
    cache[4765] = decryptString(30671, 21405);
    cache[4766] = decryptString(30668, 28943);
    cache[4767] = decryptString(30669, 30028);
    cache[4768] = decryptString(30706, -9396);
    cache[4769] = decryptString(30707, -15813);
    cache[4770] = decryptString(30704, 13643);
    cache[4771] = decryptString(30705, -31091);
    cache[4772] = decryptString(30710, 24883);
    cache[4773] = decryptString(30711, 17359);
    cache[4774] = decryptString(30708, -23739);
    cache[4775] = decryptString(30709, 573);
    cache[4776] = decryptString(30714, 7390);
    cache[4777] = decryptString(30715, 18904);
    cache[4778] = decryptString(30712, 27061);
    cache[4779] = decryptString(30713, 3376);
    cache[4780] = decryptString(30718, 30289);
    cache[4781] = decryptString(30719, -16528);
    cache[4782] = decryptString(30716, 3315);
    cache[4783] = decryptString(30717, 29693);
    cache[4784] = decryptString(30690, -16615);
    cache[4785] = decryptString(30691, 20692);
    cache[4786] = decryptString(30688, -16104);
    cache[4787] = decryptString(30689, 7364);
    cache[4788] = decryptString(30694, -25200);
    cache[4789] = decryptString(30695, -21933);
    cache[4790] = decryptString(30692, -23276);
    cache[4791] = decryptString(30693, 20098);
    cache[4792] = decryptString(30698, -344);
    cache[4793] = decryptString(30699, 32720);
    cache[4794] = decryptString(30696, -8875);
    cache[4795] = decryptString(30697, -5548);
    cache[4796] = decryptString(30702, -3626);
    cache[4797] = decryptString(30703, 22855);
    cache[4798] = decryptString(30700, 20092);
    cache[4799] = decryptString(30701, 26218);
    cache[4800] = decryptString(30610, 18562);
    cache[4801] = decryptString(30611, 30380);
    cache[4802] = decryptString(30608, -4313);
    cache[4803] = decryptString(30609, 1477);
    cache[4804] = decryptString(30614, -19662);
    cache[4805] = decryptString(30615, -23185);
    cache[4806] = decryptString(30612, 14060);
    cache[4807] = decryptString(30613, -18543);
    cache[4808] = decryptString(30618, 14965);
    cache[4809] = decryptString(30619, -30667);
    cache[4810] = decryptString(30616, -15856);
    cache[4811] = decryptString(30617, 23386);
    cache[4812] = decryptString(30622, -27788);
    cache[4813] = decryptString(30623, -32533);
    cache[4814] = decryptString(30620, -27844);
    cache[4815] = decryptString(30621, 8266);
    cache[4816] = decryptString(30594, -21055);
    cache[4817] = decryptString(30595, 2999);
    cache[4818] = decryptString(30592, 16080);
    cache[4819] = decryptString(30593, 22633);
    cache[4820] = decryptString(30598, 20201);
    cache[4821] = decryptString(30599, -21051);
    cache[4822] = decryptString(30596, 4030);
    cache[4823] = decryptString(30597, -17153);
    cache[4824] = decryptString(30602, 15920);
    cache[4825] = decryptString(30603, 29885);
    cache[4826] = decryptString(30600, 537);
    cache[4827] = decryptString(30601, -27396);
    cache[4828] = decryptString(30606, -26991);
    cache[4829] = decryptString(30607, 32182);
    cache[4830] = decryptString(30604, -3229);
    cache[4831] = decryptString(30605, 2251);
    cache[4832] = decryptString(30642, -6719);
    cache[4833] = decryptString(30643, -18091);
    cache[4834] = decryptString(30640, 28111);
    cache[4835] = decryptString(30641, -30433);
    cache[4836] = decryptString(30646, -20611);
    cache[4837] = decryptString(30647, -6332);
    cache[4838] = decryptString(30644, -20017);
    cache[4839] = decryptString(30645, 5207);
    cache[4840] = decryptString(30650, 29949);
    cache[4841] = decryptString(30651, 31077);
    cache[4842] = decryptString(30648, 19525);
    cache[4843] = decryptString(30649, -896);
    cache[4844] = decryptString(30654, -25952);
    cache[4845] = decryptString(30655, 7447);
    cache[4846] = decryptString(30652, 26798);
    cache[4847] = decryptString(30653, -17335);
    cache[4848] = decryptString(30626, -27929);
    cache[4849] = decryptString(30627, -11452);
    cache[4850] = decryptString(30624, -11446);
    cache[4851] = decryptString(30625, 13177);
    cache[4852] = decryptString(30630, 21581);
    cache[4853] = decryptString(30631, 6373);
    cache[4854] = decryptString(30628, -2767);
    cache[4855] = decryptString(30629, 21558);
    cache[4856] = decryptString(30634, -20919);
    cache[4857] = decryptString(30635, 6953);
    cache[4858] = decryptString(30632, 18271);
    cache[4859] = decryptString(30633, 6291);
    cache[4860] = decryptString(30638, 10645);
    cache[4861] = decryptString(30639, -15538);
    cache[4862] = decryptString(30636, -11827);
    cache[4863] = decryptString(30637, 26824);
    cache[4864] = decryptString(30290, -24735);
    cache[4865] = decryptString(30291, 8505);
    // For decryptString(30288, 8), the low bits of mixedKey are 30288 ^ 8 = 30296 and the top 18
    // bits are 8 * 4 = 32. cache[4866] therefore receives Integer 32.
    cache[4866] = decryptString(30288, 8);
    cache[4867] = decryptString(30289, -21124);
    cache[4868] = decryptString(30294, -21366);
    cache[4869] = decryptString(30295, 5804);
    cache[4870] = decryptString(30292, -21837);
    cache[4871] = decryptString(30293, 19012);
    cache[4872] = decryptString(30298, 3256);
    cache[4873] = decryptString(30299, 5737);
    cache[4874] = decryptString(30296, -9070);
    cache[4875] = decryptString(30297, -15708);
    cache[4876] = decryptString(30302, -24483);
    cache[4877] = decryptString(30303, -26074);
    cache[4878] = decryptString(30300, -29066);
    cache[4879] = decryptString(30301, 11019);
    cache[4880] = decryptString(30274, -29771);
    cache[4881] = decryptString(30275, 31935);
    cache[4882] = decryptString(30272, 25740);
    cache[4883] = decryptString(30273, -1465);
    cache[4884] = decryptString(30278, -23149);
    cache[4885] = decryptString(30279, 26554);
    cache[4886] = decryptString(30276, -28864);
    cache[4887] = decryptString(30277, 30486);
    cache[4888] = decryptString(30282, -9435);
    cache[4889] = decryptString(30283, 22522);
    cache[4890] = decryptString(30280, 28305);
    cache[4891] = decryptString(30281, 32504);
    cache[4892] = decryptString(30286, 26690);
    cache[4893] = decryptString(30287, 1590);
    cache[4894] = decryptString(30284, -16620);
    cache[4895] = decryptString(30285, 742);
    cache[4896] = decryptString(30322, 16035);
    cache[4897] = decryptString(30323, 10061);
    cache[4898] = decryptString(30320, -4369);
    cache[4899] = decryptString(30321, 32506);
    cache[4900] = decryptString(30326, -7828);
    cache[4901] = decryptString(30327, 8277);
    cache[4902] = decryptString(30324, 24539);
    cache[4903] = decryptString(30325, 5799);
    cache[4904] = decryptString(30330, -10702);
    cache[4905] = decryptString(30331, 9476);
    cache[4906] = decryptString(30328, -32321);
    cache[4907] = decryptString(30329, -350);
    cache[4908] = decryptString(30334, 21627);
    cache[4909] = decryptString(30335, -4608);
    cache[4910] = decryptString(30332, 30728);
    cache[4911] = decryptString(30333, -24591);
    cache[4912] = decryptString(30306, 32321);
    cache[4913] = decryptString(30307, -5421);
    cache[4914] = decryptString(30304, 7930);
    cache[4915] = decryptString(30305, -23231);
    cache[4916] = decryptString(30310, -23297);
    cache[4917] = decryptString(30311, 4692);
    cache[4918] = decryptString(30308, 20437);
    cache[4919] = decryptString(30309, 6409);
    cache[4920] = decryptString(30314, -4377);
    cache[4921] = decryptString(30315, -11856);
    cache[4922] = decryptString(30312, -32677);
    cache[4923] = decryptString(30313, 22318);
    cache[4924] = decryptString(30318, -26775);
    cache[4925] = decryptString(30319, 30993);
    cache[4926] = decryptString(30316, -16897);
    cache[4927] = decryptString(30317, -20114);
    cache[4928] = decryptString(30226, 22618);
    cache[4929] = decryptString(30227, -17855);
    cache[4930] = decryptString(30224, -6996);
    cache[4931] = decryptString(30225, 31868);
    cache[4932] = decryptString(30230, 3440);
    cache[4933] = decryptString(30231, -15369);
    cache[4934] = decryptString(30228, -16727);
    cache[4935] = decryptString(30229, 2131);
    cache[4936] = decryptString(30234, 18259);
    cache[4937] = decryptString(30235, -11743);
    cache[4938] = decryptString(30232, 9421);
    cache[4939] = decryptString(30233, 330);
    cache[4940] = decryptString(30238, 3653);
    cache[4941] = decryptString(30239, -17498);
    cache[4942] = decryptString(30236, -223);
    cache[4943] = decryptString(30237, -32711);
    cache[4944] = decryptString(30210, 17361);
    cache[4945] = decryptString(30211, -27990);
    cache[4946] = decryptString(30208, 22685);
    cache[4947] = decryptString(30209, 22946);
    cache[4948] = decryptString(30214, -22808);
    cache[4949] = decryptString(30215, 4138);
    cache[4950] = decryptString(30212, -14518);
    cache[4951] = decryptString(30213, 2013);
    cache[4952] = decryptString(30218, 11244);
    cache[4953] = decryptString(30219, -28309);
    cache[4954] = decryptString(30216, -3060);
    cache[4955] = decryptString(30217, -8939);
    cache[4956] = decryptString(30222, 10685);
    cache[4957] = decryptString(30223, 14362);
    cache[4958] = decryptString(30220, -30793);
    cache[4959] = decryptString(30221, -18664);
    cache[4960] = decryptString(30258, 29705);
    cache[4961] = decryptString(30259, 17351);
    cache[4962] = decryptString(30256, -20844);
    cache[4963] = decryptString(30257, 11631);
    cache[4964] = decryptString(30262, 15101);
    cache[4965] = decryptString(30263, -13377);
    cache[4966] = decryptString(30260, -29273);
    cache[4967] = decryptString(30261, -16012);
    cache[4968] = decryptString(30266, 5065);
    cache[4969] = decryptString(30267, -32429);
    cache[4970] = decryptString(30264, -12011);
    cache[4971] = decryptString(30265, 30792);
    cache[4972] = decryptString(30270, 24659);
    cache[4973] = decryptString(30271, 10212);
    cache[4974] = decryptString(30268, 32497);
    cache[4975] = decryptString(30269, 29297);
    cache[4976] = decryptString(30242, 27457);
    cache[4977] = decryptString(30243, -23261);
    cache[4978] = decryptString(30240, 1035);
    cache[4979] = decryptString(30241, -18153);
    cache[4980] = decryptString(30246, 20228);
    cache[4981] = decryptString(30247, -16665);
    cache[4982] = decryptString(30244, -12796);
    cache[4983] = decryptString(30245, 26852);
    cache[4984] = decryptString(30250, 15649);
    cache[4985] = decryptString(30251, -6373);
    cache[4986] = decryptString(30248, 30820);
    cache[4987] = decryptString(30249, 19223);
    cache[4988] = decryptString(30254, -18660);
    cache[4989] = decryptString(30255, 17179);
    cache[4990] = decryptString(30252, -26164);
    cache[4991] = decryptString(30253, 21542);
    cache[4992] = decryptString(30418, 10080);
    cache[4993] = decryptString(30419, -19770);
    cache[4994] = decryptString(30416, -4763);
    cache[4995] = decryptString(30417, 9216);
    cache[4996] = decryptString(30422, 13626);
    cache[4997] = decryptString(30423, 10771);
    cache[4998] = decryptString(30420, 26557);
    cache[4999] = decryptString(30421, 467);
    cache[5000] = decryptString(30426, -24041);
    cache[5001] = decryptString(30427, 13109);
    cache[5002] = decryptString(30424, 15511);
    cache[5003] = decryptString(30425, 17120);
    cache[5004] = decryptString(30430, 22991);
    cache[5005] = decryptString(30431, -19213);
    cache[5006] = decryptString(30428, 20513);
    cache[5007] = decryptString(30429, -26982);
    cache[5008] = decryptString(30402, 4926);
    cache[5009] = decryptString(30403, -26616);
    cache[5010] = decryptString(30400, 29105);
    cache[5011] = decryptString(30401, 12998);
    cache[5012] = decryptString(30406, 10287);
    cache[5013] = decryptString(30407, 22460);
    cache[5014] = decryptString(30404, -20372);
    cache[5015] = decryptString(30405, -20787);
    cache[5016] = decryptString(30410, -17710);
    cache[5017] = decryptString(30411, 19809);
    cache[5018] = decryptString(30408, 6796);
    cache[5019] = decryptString(30409, -8656);
    cache[5020] = decryptString(30414, -6439);
    cache[5021] = decryptString(30415, -4874);
    cache[5022] = decryptString(30412, -12347);
    cache[5023] = decryptString(30413, -584);
    cache[5024] = decryptString(30450, 13292);
    cache[5025] = decryptString(30451, -6398);
    cache[5026] = decryptString(30448, 2900);
    cache[5027] = decryptString(30449, 25793);
    cache[5028] = decryptString(30454, 24463);
    cache[5029] = decryptString(30455, 26721);
    cache[5030] = decryptString(30452, -13957);
    cache[5031] = decryptString(30453, -17082);
    cache[5032] = decryptString(30458, -8640);
    cache[5033] = decryptString(30459, -29997);
    cache[5034] = decryptString(30456, 4004);
    cache[5035] = decryptString(30457, 9259);
    cache[5036] = decryptString(30462, -19820);
    cache[5037] = decryptString(30463, -11616);
    cache[5038] = decryptString(30460, 25314);
    cache[5039] = decryptString(30461, 334);
    cache[5040] = decryptString(30434, 16049);
    cache[5041] = decryptString(30435, 10698);
    cache[5042] = decryptString(30432, -32339);
    cache[5043] = decryptString(30433, 29326);
    cache[5044] = decryptString(30438, -8766);
    cache[5045] = decryptString(30439, 6478);
    cache[5046] = decryptString(30436, 29403);
    cache[5047] = decryptString(30437, 24903);
    cache[5048] = decryptString(30442, -17536);
    cache[5049] = decryptString(30443, 29828);
    cache[5050] = decryptString(30440, -3162);
    cache[5051] = decryptString(30441, 25973);
    cache[5052] = decryptString(30446, 22564);
    cache[5053] = decryptString(30447, 18197);
    cache[5054] = decryptString(30444, -14977);
    cache[5055] = decryptString(30445, 29455);
    cache[5056] = decryptString(30354, 2076);
    cache[5057] = decryptString(30355, -3458);
    cache[5058] = decryptString(30352, -8507);
    cache[5059] = decryptString(30353, 6041);
    cache[5060] = decryptString(30358, -8052);
    cache[5061] = decryptString(30359, -19848);
    cache[5062] = decryptString(30356, 22673);
    cache[5063] = decryptString(30357, 17471);
    cache[5064] = decryptString(30362, 24245);
    cache[5065] = decryptString(30363, -18153);
    cache[5066] = decryptString(30360, 21924);
    cache[5067] = decryptString(30361, 12019);
    cache[5068] = decryptString(30366, 3919);
    cache[5069] = decryptString(30367, -20805);
    cache[5070] = decryptString(30364, 20622);
    cache[5071] = decryptString(30365, 9659);
    cache[5072] = decryptString(30338, -10048);
    cache[5073] = decryptString(30339, 10235);
    cache[5074] = decryptString(30336, -6245);
    cache[5075] = decryptString(30337, 3686);
    cache[5076] = decryptString(30342, -20158);
    cache[5077] = decryptString(30343, -10723);
    cache[5078] = decryptString(30340, 12473);
    cache[5079] = decryptString(30341, 4565);
    cache[5080] = decryptString(30346, 17315);
    cache[5081] = decryptString(30347, 7989);
    cache[5082] = decryptString(30344, 20166);
    cache[5083] = decryptString(30345, 15641);
    cache[5084] = decryptString(30350, 11226);
    cache[5085] = decryptString(30351, 20917);
    cache[5086] = decryptString(30348, -21255);
    cache[5087] = decryptString(30349, -10318);
    cache[5088] = decryptString(30386, -513);
    cache[5089] = decryptString(30387, 29717);
    cache[5090] = decryptString(30384, 31038);
    cache[5091] = decryptString(30385, 24288);
    cache[5092] = decryptString(30390, -32677);
    cache[5093] = decryptString(30391, 23897);
    cache[5094] = decryptString(30388, 4410);
    cache[5095] = decryptString(30389, 29022);
    cache[5096] = decryptString(30394, 26903);
    cache[5097] = decryptString(30395, -10613);
    cache[5098] = decryptString(30392, 17201);
    cache[5099] = decryptString(30393, 15296);
    cache[5100] = decryptString(30398, 4736);
    cache[5101] = decryptString(30399, 25021);
    cache[5102] = decryptString(30396, -15762);
    cache[5103] = decryptString(30397, -6041);
    cache[5104] = decryptString(30370, 22401);
    cache[5105] = decryptString(30371, 6300);
    cache[5106] = decryptString(30368, 25979);
    cache[5107] = decryptString(30369, 23801);
    cache[5108] = decryptString(30374, 31095);
    cache[5109] = decryptString(30375, -26891);
    cache[5110] = decryptString(30372, -5107);
    cache[5111] = decryptString(30373, -29200);
    cache[5112] = decryptString(30378, 29725);
    cache[5113] = decryptString(30379, 29674);
    cache[5114] = decryptString(30376, 16479);
    cache[5115] = decryptString(30377, 12615);
    cache[5116] = decryptString(30382, -17204);
    cache[5117] = decryptString(30383, -12341);
    cache[5118] = decryptString(30380, -9246);
    cache[5119] = decryptString(30381, -26481);
    // 5120 is 0x1400, and 0x1400 ^ 0x6552 = 0x7152 = 29010. Seed -32242 is negative, so the stored
    // value is 262143.
    cache[5120] = decryptString(29010, -32242);
    cache[5121] = decryptString(29011, -6675);
    cache[5122] = decryptString(29008, 23457);
    cache[5123] = decryptString(29009, -22030);
    cache[5124] = decryptString(29014, 5345);
    cache[5125] = decryptString(29015, -23989);
    cache[5126] = decryptString(29012, -28738);
    cache[5127] = decryptString(29013, -22331);
    cache[5128] = decryptString(29018, -21045);
    cache[5129] = decryptString(29019, 21560);
    cache[5130] = decryptString(29016, 10864);
    cache[5131] = decryptString(29017, 1126);
    cache[5132] = decryptString(29022, 19793);
    cache[5133] = decryptString(29023, 28393);
    cache[5134] = decryptString(29020, 14605);
    cache[5135] = decryptString(29021, 810);
    cache[5136] = decryptString(28994, -16638);
    cache[5137] = decryptString(28995, -864);
    cache[5138] = decryptString(28992, -14800);
    cache[5139] = decryptString(28993, 3858);
    cache[5140] = decryptString(28998, -18764);
    cache[5141] = decryptString(28999, 18030);
    cache[5142] = decryptString(28996, 13000);
    cache[5143] = decryptString(28997, -28538);
    cache[5144] = decryptString(29002, 13351);
    cache[5145] = decryptString(29003, 2498);
    cache[5146] = decryptString(29000, -9126);
    cache[5147] = decryptString(29001, 18168);
    cache[5148] = decryptString(29006, -16084);
    cache[5149] = decryptString(29007, 6627);
    cache[5150] = decryptString(29004, -5205);
    cache[5151] = decryptString(29005, -30172);
    cache[5152] = decryptString(29042, 9125);
    cache[5153] = decryptString(29043, -20534);
    cache[5154] = decryptString(29040, 10512);
    cache[5155] = decryptString(29041, -15488);
    cache[5156] = decryptString(29046, 29782);
    cache[5157] = decryptString(29047, 3734);
    cache[5158] = decryptString(29044, 18919);
    cache[5159] = decryptString(29045, 21766);
    cache[5160] = decryptString(29050, -8885);
    cache[5161] = decryptString(29051, -10498);
    cache[5162] = decryptString(29048, 6912);
    cache[5163] = decryptString(29049, 6782);
    cache[5164] = decryptString(29054, 22939);
    cache[5165] = decryptString(29055, -10005);
    cache[5166] = decryptString(29052, -23235);
    cache[5167] = decryptString(29053, -10843);
    cache[5168] = decryptString(29026, -18071);
    cache[5169] = decryptString(29027, 27303);
    cache[5170] = decryptString(29024, 1876);
    cache[5171] = decryptString(29025, -3075);
    cache[5172] = decryptString(29030, -1175);
    cache[5173] = decryptString(29031, 17735);
    cache[5174] = decryptString(29028, -2965);
    cache[5175] = decryptString(29029, -5359);
    cache[5176] = decryptString(29034, -6569);
    cache[5177] = decryptString(29035, 14804);
    cache[5178] = decryptString(29032, -17551);
    cache[5179] = decryptString(29033, -16917);
    cache[5180] = decryptString(29038, 8670);
    cache[5181] = decryptString(29039, 1047);
    cache[5182] = decryptString(29036, -25760);
    cache[5183] = decryptString(29037, 13302);
    cache[5184] = decryptString(28946, -12318);
    cache[5185] = decryptString(28947, -24409);
    cache[5186] = decryptString(28944, -4811);
    cache[5187] = decryptString(28945, 2301);
    cache[5188] = decryptString(28950, -2704);
    cache[5189] = decryptString(28951, -1966);
    cache[5190] = decryptString(28948, -30152);
    cache[5191] = decryptString(28949, 29441);
    cache[5192] = decryptString(28954, -3520);
    cache[5193] = decryptString(28955, -30649);
    cache[5194] = decryptString(28952, 24014);
    cache[5195] = decryptString(28953, -28268);
    cache[5196] = decryptString(28958, 22605);
    cache[5197] = decryptString(28959, -3003);
    cache[5198] = decryptString(28956, 27550);
    cache[5199] = decryptString(28957, -6815);
    cache[5200] = decryptString(28930, -30985);
    cache[5201] = decryptString(28931, 32429);
    cache[5202] = decryptString(28928, 19133);
    cache[5203] = decryptString(28929, 15279);
    cache[5204] = decryptString(28934, 6513);
    cache[5205] = decryptString(28935, 22580);
    cache[5206] = decryptString(28932, 30625);
    cache[5207] = decryptString(28933, 21057);
    cache[5208] = decryptString(28938, -30455);
    cache[5209] = decryptString(28939, 261);
    cache[5210] = decryptString(28936, -29546);
    cache[5211] = decryptString(28937, -28369);
    cache[5212] = decryptString(28942, -16741);
    cache[5213] = decryptString(28943, 11122);
    cache[5214] = decryptString(28940, -812);
    cache[5215] = decryptString(28941, -30873);
    cache[5216] = decryptString(28978, 18323);
    cache[5217] = decryptString(28979, -24664);
    cache[5218] = decryptString(28976, -5058);
    cache[5219] = decryptString(28977, -120);
    cache[5220] = decryptString(28982, -3446);
    cache[5221] = decryptString(28983, -29511);
    cache[5222] = decryptString(28980, 31519);
    cache[5223] = decryptString(28981, -25511);
    cache[5224] = decryptString(28986, -29531);
    cache[5225] = decryptString(28987, -24562);
    cache[5226] = decryptString(28984, 21080);
    cache[5227] = decryptString(28985, 9169);
    cache[5228] = decryptString(28990, 3699);
    cache[5229] = decryptString(28991, -26626);
    cache[5230] = decryptString(28988, -20645);
    cache[5231] = decryptString(28989, 1688);
    cache[5232] = decryptString(28962, -18499);
    cache[5233] = decryptString(28963, 27978);
    cache[5234] = decryptString(28960, -24359);
    cache[5235] = decryptString(28961, 250);
    cache[5236] = decryptString(28966, 22910);
    cache[5237] = decryptString(28967, 20813);
    cache[5238] = decryptString(28964, -26555);
    cache[5239] = decryptString(28965, 9896);
    cache[5240] = decryptString(28970, 23883);
    cache[5241] = decryptString(28971, -29833);
    cache[5242] = decryptString(28968, -25255);
    cache[5243] = decryptString(28969, 17898);
    cache[5244] = decryptString(28974, 8472);
    cache[5245] = decryptString(28975, 30589);
    cache[5246] = decryptString(28972, -32086);
    cache[5247] = decryptString(28973, 16441);
    cache[5248] = decryptString(29138, 10448);
    cache[5249] = decryptString(29139, 1175);
    cache[5250] = decryptString(29136, 12148);
    cache[5251] = decryptString(29137, 13557);
    cache[5252] = decryptString(29142, -25299);
    cache[5253] = decryptString(29143, 22279);
    cache[5254] = decryptString(29140, 29077);
    cache[5255] = decryptString(29141, 12538);
    cache[5256] = decryptString(29146, 6324);
    cache[5257] = decryptString(29147, 15651);
    cache[5258] = decryptString(29144, -3209);
    cache[5259] = decryptString(29145, 2887);
    cache[5260] = decryptString(29150, -19994);
    cache[5261] = decryptString(29151, -12807);
    cache[5262] = decryptString(29148, 32207);
    cache[5263] = decryptString(29149, 1409);
    cache[5264] = decryptString(29122, 3217);
    cache[5265] = decryptString(29123, 29514);
    cache[5266] = decryptString(29120, 13439);
    cache[5267] = decryptString(29121, 27772);
    cache[5268] = decryptString(29126, 10980);
    cache[5269] = decryptString(29127, 2525);
    cache[5270] = decryptString(29124, -10464);
    cache[5271] = decryptString(29125, 3885);
    cache[5272] = decryptString(29130, 20623);
    cache[5273] = decryptString(29131, -11220);
    cache[5274] = decryptString(29128, -5677);
    cache[5275] = decryptString(29129, 17599);
    cache[5276] = decryptString(29134, -31379);
    cache[5277] = decryptString(29135, 2633);
    cache[5278] = decryptString(29132, -31287);
    cache[5279] = decryptString(29133, -29098);
    cache[5280] = decryptString(29170, 4261);
    cache[5281] = decryptString(29171, 29944);
    cache[5282] = decryptString(29168, -28567);
    cache[5283] = decryptString(29169, 20287);
    cache[5284] = decryptString(29174, 22529);
    cache[5285] = decryptString(29175, 31492);
    cache[5286] = decryptString(29172, -27683);
    cache[5287] = decryptString(29173, -2788);
    cache[5288] = decryptString(29178, -30092);
    cache[5289] = decryptString(29179, 24983);
    cache[5290] = decryptString(29176, -784);
    cache[5291] = decryptString(29177, -18632);
    cache[5292] = decryptString(29182, 25012);
    cache[5293] = decryptString(29183, -9859);
    cache[5294] = decryptString(29180, 7765);
    cache[5295] = decryptString(29181, -4549);
    cache[5296] = decryptString(29154, 6577);
    cache[5297] = decryptString(29155, -30947);
    cache[5298] = decryptString(29152, -27189);
    cache[5299] = decryptString(29153, -607);
    cache[5300] = decryptString(29158, -12936);
    cache[5301] = decryptString(29159, 14599);
    cache[5302] = decryptString(29156, 31434);
    cache[5303] = decryptString(29157, 22613);
    cache[5304] = decryptString(29162, -28019);
    cache[5305] = decryptString(29163, 29107);
    cache[5306] = decryptString(29160, -680);
    cache[5307] = decryptString(29161, -28039);
    cache[5308] = decryptString(29166, 2999);
    cache[5309] = decryptString(29167, -1493);
    cache[5310] = decryptString(29164, -30557);
    cache[5311] = decryptString(29165, 31573);
    cache[5312] = decryptString(29074, -9769);
    // Seed 91 gives slot 364. The key 29075 only affects the low bits, which pick the XOR values,
    // not the slot.
    cache[5313] = decryptString(29075, 91);
    cache[5314] = decryptString(29072, 31956);
    cache[5315] = decryptString(29073, -21439);
    cache[5316] = decryptString(29078, 4313);
    cache[5317] = decryptString(29079, 7103);
    cache[5318] = decryptString(29076, 2580);
    cache[5319] = decryptString(29077, 9137);
    cache[5320] = decryptString(29082, -12572);
    cache[5321] = decryptString(29083, 318);
    cache[5322] = decryptString(29080, 3558);
    cache[5323] = decryptString(29081, -18052);
    cache[5324] = decryptString(29086, 6911);
    cache[5325] = decryptString(29087, 10942);
    cache[5326] = decryptString(29084, 24066);
    cache[5327] = decryptString(29085, -16102);
    cache[5328] = decryptString(29058, 30467);
    cache[5329] = decryptString(29059, 28567);
    cache[5330] = decryptString(29056, -15681);
    cache[5331] = decryptString(29057, -2600);
    cache[5332] = decryptString(29062, -29200);
    cache[5333] = decryptString(29063, -6128);
    cache[5334] = decryptString(29060, -8015);
    cache[5335] = decryptString(29061, -27965);
    cache[5336] = decryptString(29066, 5904);
    cache[5337] = decryptString(29067, 13246);
    cache[5338] = decryptString(29064, 17833);
    cache[5339] = decryptString(29065, 6246);
    cache[5340] = decryptString(29070, -19850);
    cache[5341] = decryptString(29071, -25561);
    cache[5342] = decryptString(29068, -29829);
    cache[5343] = decryptString(29069, 6351);
    cache[5344] = decryptString(29106, 5353);
    cache[5345] = decryptString(29107, 17056);
    cache[5346] = decryptString(29104, -857);
    cache[5347] = decryptString(29105, 21254);
    cache[5348] = decryptString(29110, 2610);
    cache[5349] = decryptString(29111, -28915);
    cache[5350] = decryptString(29108, 10863);
    cache[5351] = decryptString(29109, -1448);
    cache[5352] = decryptString(29114, 8231);
    cache[5353] = decryptString(29115, 21622);
    cache[5354] = decryptString(29112, -26333);
    cache[5355] = decryptString(29113, 29098);
    cache[5356] = decryptString(29118, -26691);
    cache[5357] = decryptString(29119, -14629);
    cache[5358] = decryptString(29116, -25805);
    cache[5359] = decryptString(29117, 9481);
    cache[5360] = decryptString(29090, 9858);
    cache[5361] = decryptString(29091, -29845);
    cache[5362] = decryptString(29088, 8414);
    cache[5363] = decryptString(29089, 7188);
    cache[5364] = decryptString(29094, 13692);
    cache[5365] = decryptString(29095, -17292);
    cache[5366] = decryptString(29092, -13015);
    cache[5367] = decryptString(29093, -8866);
    cache[5368] = decryptString(29098, -8062);
    cache[5369] = decryptString(29099, -31625);
    cache[5370] = decryptString(29096, -16005);
    cache[5371] = decryptString(29097, -23998);
    cache[5372] = decryptString(29102, -11917);
    cache[5373] = decryptString(29103, -5795);
    cache[5374] = decryptString(29100, 346);
    cache[5375] = decryptString(29101, -21333);
    cache[5376] = decryptString(28754, 16088);
    cache[5377] = decryptString(28755, -4665);
    cache[5378] = decryptString(28752, -9382);
    cache[5379] = decryptString(28753, 13119);
    cache[5380] = decryptString(28758, -2338);
    cache[5381] = decryptString(28759, -3470);
    cache[5382] = decryptString(28756, 27011);
    cache[5383] = decryptString(28757, 17216);
    cache[5384] = decryptString(28762, 26533);
    cache[5385] = decryptString(28763, 182);
    cache[5386] = decryptString(28760, -18359);
    cache[5387] = decryptString(28761, 9146);
    cache[5388] = decryptString(28766, 26559);
    cache[5389] = decryptString(28767, -14874);
    cache[5390] = decryptString(28764, 17530);
    cache[5391] = decryptString(28765, -10362);
    cache[5392] = decryptString(28738, -6251);
    cache[5393] = decryptString(28739, -24409);
    cache[5394] = decryptString(28736, 2115);
    cache[5395] = decryptString(28737, -10077);
    cache[5396] = decryptString(28742, 30812);
    cache[5397] = decryptString(28743, 9452);
    cache[5398] = decryptString(28740, -22961);
    cache[5399] = decryptString(28741, -17400);
    cache[5400] = decryptString(28746, -25380);
    cache[5401] = decryptString(28747, -10790);
    cache[5402] = decryptString(28744, -12265);
    cache[5403] = decryptString(28745, 7045);
    cache[5404] = decryptString(28750, 4131);
    cache[5405] = decryptString(28751, -11665);
    cache[5406] = decryptString(28748, -12549);
    cache[5407] = decryptString(28749, 4761);
    cache[5408] = decryptString(28786, 4083);
    cache[5409] = decryptString(28787, -6358);
    cache[5410] = decryptString(28784, 19366);
    cache[5411] = decryptString(28785, -15839);
    cache[5412] = decryptString(28790, -1597);
    cache[5413] = decryptString(28791, -19460);
    cache[5414] = decryptString(28788, 31112);
    cache[5415] = decryptString(28789, -14072);
    cache[5416] = decryptString(28794, 926);
    cache[5417] = decryptString(28795, -18516);
    cache[5418] = decryptString(28792, -4374);
    cache[5419] = decryptString(28793, 16319);
    cache[5420] = decryptString(28798, -12168);
    cache[5421] = decryptString(28799, 10834);
    cache[5422] = decryptString(28796, -18168);
    cache[5423] = decryptString(28797, -26299);
    cache[5424] = decryptString(28770, -3875);
    cache[5425] = decryptString(28771, 2455);
    cache[5426] = decryptString(28768, 18123);
    cache[5427] = decryptString(28769, -29363);
    cache[5428] = decryptString(28774, 9278);
    cache[5429] = decryptString(28775, 29526);
    cache[5430] = decryptString(28772, 32476);
    cache[5431] = decryptString(28773, 7161);
    cache[5432] = decryptString(28778, 7264);
    cache[5433] = decryptString(28779, 2378);
    cache[5434] = decryptString(28776, -23537);
    cache[5435] = decryptString(28777, 12660);
    cache[5436] = decryptString(28782, -19212);
    cache[5437] = decryptString(28783, 14781);
    cache[5438] = decryptString(28780, -27060);
    cache[5439] = decryptString(28781, 20619);
    cache[5440] = decryptString(28690, 32452);
    cache[5441] = decryptString(28691, 13557);
    cache[5442] = decryptString(28688, -398);
    cache[5443] = decryptString(28689, 20668);
    cache[5444] = decryptString(28694, -18741);
    cache[5445] = decryptString(28695, 25036);
    cache[5446] = decryptString(28692, 8852);
    cache[5447] = decryptString(28693, 27127);
    cache[5448] = decryptString(28698, 15061);
    cache[5449] = decryptString(28699, 17973);
    cache[5450] = decryptString(28696, -11600);
    cache[5451] = decryptString(28697, 30506);
    cache[5452] = decryptString(28702, -28735);
    cache[5453] = decryptString(28703, -24133);
    cache[5454] = decryptString(28700, 3628);
    cache[5455] = decryptString(28701, -16988);
    cache[5456] = decryptString(28674, 28133);
    cache[5457] = decryptString(28675, -20407);
    cache[5458] = decryptString(28672, -17994);
    cache[5459] = decryptString(28673, 15540);
    cache[5460] = decryptString(28678, 22339);
    cache[5461] = decryptString(28679, 31759);
    cache[5462] = decryptString(28676, -24121);
    cache[5463] = decryptString(28677, -4834);
    cache[5464] = decryptString(28682, -7463);
    cache[5465] = decryptString(28683, 292);
    cache[5466] = decryptString(28680, 8577);
    cache[5467] = decryptString(28681, 26806);
    cache[5468] = decryptString(28686, -5514);
    cache[5469] = decryptString(28687, -15251);
    cache[5470] = decryptString(28684, -9728);
    cache[5471] = decryptString(28685, 808);
    cache[5472] = decryptString(28722, -8932);
    cache[5473] = decryptString(28723, 8241);
    cache[5474] = decryptString(28720, 4624);
    cache[5475] = decryptString(28721, 29905);
    cache[5476] = decryptString(28726, 18411);
    cache[5477] = decryptString(28727, -31179);
    cache[5478] = decryptString(28724, -13291);
    cache[5479] = decryptString(28725, 13563);
    cache[5480] = decryptString(28730, 17114);
    cache[5481] = decryptString(28731, -3173);
    cache[5482] = decryptString(28728, 14484);
    cache[5483] = decryptString(28729, -26408);
    cache[5484] = decryptString(28734, 5726);
    cache[5485] = decryptString(28735, 1701);
    cache[5486] = decryptString(28732, -24867);
    cache[5487] = decryptString(28733, -16332);
    cache[5488] = decryptString(28706, -11611);
    cache[5489] = decryptString(28707, 5377);
    cache[5490] = decryptString(28704, 17969);
    cache[5491] = decryptString(28705, -18294);
    cache[5492] = decryptString(28710, 8754);
    cache[5493] = decryptString(28711, 27186);
    cache[5494] = decryptString(28708, 14757);
    cache[5495] = decryptString(28709, 15082);
    cache[5496] = decryptString(28714, -17479);
    cache[5497] = decryptString(28715, -12233);
    cache[5498] = decryptString(28712, -6635);
    cache[5499] = decryptString(28713, 15585);
    cache[5500] = decryptString(28718, -17624);
    cache[5501] = decryptString(28719, 3008);
    cache[5502] = decryptString(28716, 27653);
    cache[5503] = decryptString(28717, 24830);
    cache[5504] = decryptString(28882, -30120);
    cache[5505] = decryptString(28883, 14112);
    cache[5506] = decryptString(28880, 6956);
    cache[5507] = decryptString(28881, -10115);
    cache[5508] = decryptString(28886, 14682);
    cache[5509] = decryptString(28887, 8535);
    cache[5510] = decryptString(28884, -50);
    cache[5511] = decryptString(28885, -30487);
    cache[5512] = decryptString(28890, 9975);
    cache[5513] = decryptString(28891, -4169);
    cache[5514] = decryptString(28888, 5106);
    cache[5515] = decryptString(28889, 27856);
    cache[5516] = decryptString(28894, 15800);
    cache[5517] = decryptString(28895, 24749);
    cache[5518] = decryptString(28892, -27357);
    cache[5519] = decryptString(28893, -5054);
    cache[5520] = decryptString(28866, -24252);
    cache[5521] = decryptString(28867, 28456);
    cache[5522] = decryptString(28864, 19377);
    cache[5523] = decryptString(28865, 14609);
    cache[5524] = decryptString(28870, 30344);
    cache[5525] = decryptString(28871, -2340);
    cache[5526] = decryptString(28868, -16142);
    cache[5527] = decryptString(28869, -8120);
    cache[5528] = decryptString(28874, 23744);
    cache[5529] = decryptString(28875, -19067);
    cache[5530] = decryptString(28872, 10950);
    cache[5531] = decryptString(28873, -9535);
    cache[5532] = decryptString(28878, 25386);
    cache[5533] = decryptString(28879, 27007);
    cache[5534] = decryptString(28876, -24814);
    cache[5535] = decryptString(28877, 1109);
    cache[5536] = decryptString(28914, 26631);
    cache[5537] = decryptString(28915, 32580);
    cache[5538] = decryptString(28912, 27050);
    cache[5539] = decryptString(28913, -19136);
    cache[5540] = decryptString(28918, -22462);
    cache[5541] = decryptString(28919, -15726);
    cache[5542] = decryptString(28916, 7225);
    cache[5543] = decryptString(28917, 16215);
    cache[5544] = decryptString(28922, 25387);
    cache[5545] = decryptString(28923, -28789);
    cache[5546] = decryptString(28920, 26233);
    cache[5547] = decryptString(28921, -30);
    cache[5548] = decryptString(28926, 18280);
    cache[5549] = decryptString(28927, 207);
    cache[5550] = decryptString(28924, 14575);
    cache[5551] = decryptString(28925, -24472);
    cache[5552] = decryptString(28898, 19424);
    cache[5553] = decryptString(28899, 25075);
    cache[5554] = decryptString(28896, -31144);
    cache[5555] = decryptString(28897, -1535);
    cache[5556] = decryptString(28902, -11738);
    cache[5557] = decryptString(28903, 6832);
    cache[5558] = decryptString(28900, 26301);
    cache[5559] = decryptString(28901, 16046);
    cache[5560] = decryptString(28906, -2205);
    cache[5561] = decryptString(28907, 25627);
    cache[5562] = decryptString(28904, 26905);
    cache[5563] = decryptString(28905, -30069);
    cache[5564] = decryptString(28910, -10188);
    cache[5565] = decryptString(28911, 12930);
    cache[5566] = decryptString(28908, 8302);
    cache[5567] = decryptString(28909, -9383);
    cache[5568] = decryptString(28818, -18249);
    cache[5569] = decryptString(28819, 31317);
    cache[5570] = decryptString(28816, -20935);
    cache[5571] = decryptString(28817, 19430);
    cache[5572] = decryptString(28822, -12062);
    cache[5573] = decryptString(28823, 20408);
    cache[5574] = decryptString(28820, -22407);
    cache[5575] = decryptString(28821, -1637);
    cache[5576] = decryptString(28826, -24315);
    cache[5577] = decryptString(28827, 30491);
    cache[5578] = decryptString(28824, 27122);
    cache[5579] = decryptString(28825, 16068);
    cache[5580] = decryptString(28830, -16193);
    cache[5581] = decryptString(28831, -6238);
    cache[5582] = decryptString(28828, -5010);
    cache[5583] = decryptString(28829, 7490);
    cache[5584] = decryptString(28802, -28321);
    cache[5585] = decryptString(28803, 1400);
    cache[5586] = decryptString(28800, -23326);
    cache[5587] = decryptString(28801, 32251);
    cache[5588] = decryptString(28806, -1705);
    cache[5589] = decryptString(28807, 20322);
    cache[5590] = decryptString(28804, 13825);
    cache[5591] = decryptString(28805, 22605);
    cache[5592] = decryptString(28810, 6980);
    cache[5593] = decryptString(28811, 13740);
    cache[5594] = decryptString(28808, -22812);
    cache[5595] = decryptString(28809, 16168);
    cache[5596] = decryptString(28814, -4094);
    cache[5597] = decryptString(28815, 23114);
    cache[5598] = decryptString(28812, -19783);
    cache[5599] = decryptString(28813, -11231);
    cache[5600] = decryptString(28850, -18059);
    cache[5601] = decryptString(28851, -24739);
    cache[5602] = decryptString(28848, -15137);
    cache[5603] = decryptString(28849, 18922);
    cache[5604] = decryptString(28854, 2065);
    cache[5605] = decryptString(28855, 26284);
    cache[5606] = decryptString(28852, 2664);
    cache[5607] = decryptString(28853, -13832);
    cache[5608] = decryptString(28858, -4101);
    cache[5609] = decryptString(28859, -5999);
    cache[5610] = decryptString(28856, -6263);
    cache[5611] = decryptString(28857, 26566);
    cache[5612] = decryptString(28862, 14889);
    cache[5613] = decryptString(28863, -995);
    cache[5614] = decryptString(28860, -4008);
    cache[5615] = decryptString(28861, -22945);
    cache[5616] = decryptString(28834, 19337);
    cache[5617] = decryptString(28835, -7724);
    cache[5618] = decryptString(28832, -28900);
    cache[5619] = decryptString(28833, 24532);
    cache[5620] = decryptString(28838, -29872);
    cache[5621] = decryptString(28839, -11309);
    cache[5622] = decryptString(28836, 24500);
    cache[5623] = decryptString(28837, -3506);
    cache[5624] = decryptString(28842, 5684);
    cache[5625] = decryptString(28843, 13816);
    cache[5626] = decryptString(28840, -12790);
    cache[5627] = decryptString(28841, -7623);
    cache[5628] = decryptString(28846, -14349);
    cache[5629] = decryptString(28847, -11399);
    cache[5630] = decryptString(28844, 4832);
    cache[5631] = decryptString(28845, 15975);
    // 5632 is 0x1600, and 0x1600 ^ 0x6552 = 0x7352 = 29522. Seed -31866 gives slot 262143.
    cache[5632] = decryptString(29522, -31866);
    cache[5633] = decryptString(29523, 22879);
    cache[5634] = decryptString(29520, -291);
    cache[5635] = decryptString(29521, -27084);
    cache[5636] = decryptString(29526, -17241);
    cache[5637] = decryptString(29527, 30149);
    cache[5638] = decryptString(29524, -14566);
    cache[5639] = decryptString(29525, -29787);
    cache[5640] = decryptString(29530, 1227);
    cache[5641] = decryptString(29531, 16040);
    cache[5642] = decryptString(29528, 10678);
    cache[5643] = decryptString(29529, -30593);
    cache[5644] = decryptString(29534, -7545);
    cache[5645] = decryptString(29535, -1789);
    cache[5646] = decryptString(29532, -2547);
    cache[5647] = decryptString(29533, 25345);
    cache[5648] = decryptString(29506, -31349);
    cache[5649] = decryptString(29507, -27675);
    cache[5650] = decryptString(29504, -2910);
    cache[5651] = decryptString(29505, -30406);
    cache[5652] = decryptString(29510, -8945);
    cache[5653] = decryptString(29511, 9796);
    cache[5654] = decryptString(29508, 16284);
    cache[5655] = decryptString(29509, -12771);
    cache[5656] = decryptString(29514, 24121);
    cache[5657] = decryptString(29515, 31123);
    cache[5658] = decryptString(29512, -20242);
    cache[5659] = decryptString(29513, -4250);
    cache[5660] = decryptString(29518, -13746);
    cache[5661] = decryptString(29519, 15735);
    cache[5662] = decryptString(29516, -10994);
    cache[5663] = decryptString(29517, 8750);
    cache[5664] = decryptString(29554, -10476);
    cache[5665] = decryptString(29555, -25719);
    cache[5666] = decryptString(29552, 8036);
    cache[5667] = decryptString(29553, 4302);
    cache[5668] = decryptString(29558, -17834);
    cache[5669] = decryptString(29559, -20219);
    cache[5670] = decryptString(29556, -32727);
    cache[5671] = decryptString(29557, -5042);
    cache[5672] = decryptString(29562, -5056);
    cache[5673] = decryptString(29563, -31708);
    cache[5674] = decryptString(29560, -17708);
    cache[5675] = decryptString(29561, -30449);
    cache[5676] = decryptString(29566, 11678);
    cache[5677] = decryptString(29567, 9508);
    cache[5678] = decryptString(29564, -22609);
    cache[5679] = decryptString(29565, -5518);
    cache[5680] = decryptString(29538, 16914);
    cache[5681] = decryptString(29539, -27060);
    cache[5682] = decryptString(29536, -11891);
    cache[5683] = decryptString(29537, 4364);
    cache[5684] = decryptString(29542, 1378);
    cache[5685] = decryptString(29543, 29580);
    cache[5686] = decryptString(29540, -21135);
    cache[5687] = decryptString(29541, 19745);
    cache[5688] = decryptString(29546, -31460);
    cache[5689] = decryptString(29547, 813);
    cache[5690] = decryptString(29544, -4666);
    cache[5691] = decryptString(29545, 3236);
    cache[5692] = decryptString(29550, -8533);
    cache[5693] = decryptString(29551, 22767);
    cache[5694] = decryptString(29548, -13809);
    cache[5695] = decryptString(29549, 10246);
    cache[5696] = decryptString(29458, -19810);
    cache[5697] = decryptString(29459, 21592);
    cache[5698] = decryptString(29456, -22127);
    cache[5699] = decryptString(29457, 20370);
    cache[5700] = decryptString(29462, 27990);
    cache[5701] = decryptString(29463, 1364);
    cache[5702] = decryptString(29460, -28766);
    cache[5703] = decryptString(29461, 29643);
    cache[5704] = decryptString(29466, -27939);
    cache[5705] = decryptString(29467, -25384);
    cache[5706] = decryptString(29464, -11630);
    cache[5707] = decryptString(29465, -4332);
    cache[5708] = decryptString(29470, -11573);
    cache[5709] = decryptString(29471, 1684);
    cache[5710] = decryptString(29468, -27494);
    cache[5711] = decryptString(29469, 20983);
    cache[5712] = decryptString(29442, -8696);
    cache[5713] = decryptString(29443, 31667);
    cache[5714] = decryptString(29440, -2520);
    cache[5715] = decryptString(29441, 9917);
    cache[5716] = decryptString(29446, 18258);
    cache[5717] = decryptString(29447, -3783);
    cache[5718] = decryptString(29444, 3503);
    cache[5719] = decryptString(29445, -28946);
    cache[5720] = decryptString(29450, -8272);
    cache[5721] = decryptString(29451, 27800);
    cache[5722] = decryptString(29448, -29018);
    cache[5723] = decryptString(29449, 12571);
    cache[5724] = decryptString(29454, 6628);
    cache[5725] = decryptString(29455, 718);
    cache[5726] = decryptString(29452, 12960);
    cache[5727] = decryptString(29453, 21013);
    cache[5728] = decryptString(29490, 24805);
    cache[5729] = decryptString(29491, -25504);
    cache[5730] = decryptString(29488, -6888);
    cache[5731] = decryptString(29489, 17613);
    cache[5732] = decryptString(29494, -499);
    cache[5733] = decryptString(29495, -17822);
    cache[5734] = decryptString(29492, -7894);
    cache[5735] = decryptString(29493, 28556);
    cache[5736] = decryptString(29498, -17162);
    cache[5737] = decryptString(29499, 12431);
    cache[5738] = decryptString(29496, 31732);
    cache[5739] = decryptString(29497, 10287);
    cache[5740] = decryptString(29502, -271);
    cache[5741] = decryptString(29503, -2622);
    cache[5742] = decryptString(29500, 7640);
    cache[5743] = decryptString(29501, -26884);
    cache[5744] = decryptString(29474, 24391);
    cache[5745] = decryptString(29475, -12305);
    cache[5746] = decryptString(29472, -17960);
    cache[5747] = decryptString(29473, 14055);
    cache[5748] = decryptString(29478, 32393);
    cache[5749] = decryptString(29479, -31486);
    cache[5750] = decryptString(29476, -3309);
    cache[5751] = decryptString(29477, 7436);
    cache[5752] = decryptString(29482, -25981);
    cache[5753] = decryptString(29483, 2649);
    cache[5754] = decryptString(29480, -5684);
    cache[5755] = decryptString(29481, 2104);
    cache[5756] = decryptString(29486, -10130);
    cache[5757] = decryptString(29487, -28504);
    cache[5758] = decryptString(29484, -30150);
    cache[5759] = decryptString(29485, 12191);
    cache[5760] = decryptString(29650, -13025);
    cache[5761] = decryptString(29651, -15352);
    cache[5762] = decryptString(29648, -31591);
    cache[5763] = decryptString(29649, 24658);
    cache[5764] = decryptString(29654, 307);
    cache[5765] = decryptString(29655, 32514);
    cache[5766] = decryptString(29652, -30243);
    cache[5767] = decryptString(29653, 26033);
    cache[5768] = decryptString(29658, -2897);
    cache[5769] = decryptString(29659, -19494);
    cache[5770] = decryptString(29656, -16265);
    cache[5771] = decryptString(29657, -4965);
    cache[5772] = decryptString(29662, 16677);
    cache[5773] = decryptString(29663, 14879);
    cache[5774] = decryptString(29660, 15741);
    cache[5775] = decryptString(29661, -32035);
    cache[5776] = decryptString(29634, 9896);
    cache[5777] = decryptString(29635, -32647);
    cache[5778] = decryptString(29632, 21650);
    cache[5779] = decryptString(29633, -9291);
    cache[5780] = decryptString(29638, 11360);
    cache[5781] = decryptString(29639, 6864);
    cache[5782] = decryptString(29636, -6877);
    cache[5783] = decryptString(29637, -13339);
    cache[5784] = decryptString(29642, 1479);
    cache[5785] = decryptString(29643, -13587);
    cache[5786] = decryptString(29640, -6314);
    cache[5787] = decryptString(29641, 25560);
    cache[5788] = decryptString(29646, -5699);
    cache[5789] = decryptString(29647, 11804);
    cache[5790] = decryptString(29644, -20656);
    cache[5791] = decryptString(29645, 26092);
    cache[5792] = decryptString(29682, -698);
    cache[5793] = decryptString(29683, 23852);
    cache[5794] = decryptString(29680, 690);
    cache[5795] = decryptString(29681, 11525);
    cache[5796] = decryptString(29686, 11518);
    cache[5797] = decryptString(29687, -29308);
    cache[5798] = decryptString(29684, -22908);
    cache[5799] = decryptString(29685, 2699);
    cache[5800] = decryptString(29690, -1898);
    cache[5801] = decryptString(29691, -18087);
    cache[5802] = decryptString(29688, 5474);
    cache[5803] = decryptString(29689, 30606);
    cache[5804] = decryptString(29694, -16481);
    cache[5805] = decryptString(29695, 21213);
    cache[5806] = decryptString(29692, -16023);
    cache[5807] = decryptString(29693, 20567);
    cache[5808] = decryptString(29666, -9151);
    cache[5809] = decryptString(29667, -6748);
    cache[5810] = decryptString(29664, -969);
    cache[5811] = decryptString(29665, -31746);
    cache[5812] = decryptString(29670, -23808);
    cache[5813] = decryptString(29671, 6676);
    cache[5814] = decryptString(29668, 2216);
    cache[5815] = decryptString(29669, -26947);
    cache[5816] = decryptString(29674, -2223);
    cache[5817] = decryptString(29675, 25937);
    cache[5818] = decryptString(29672, 23047);
    cache[5819] = decryptString(29673, -4952);
    cache[5820] = decryptString(29678, -22376);
    cache[5821] = decryptString(29679, -15182);
    cache[5822] = decryptString(29676, -22755);
    cache[5823] = decryptString(29677, -24961);
    cache[5824] = decryptString(29586, -31629);
    cache[5825] = decryptString(29587, -26575);
    cache[5826] = decryptString(29584, 18500);
    cache[5827] = decryptString(29585, -20161);
    cache[5828] = decryptString(29590, -7617);
    cache[5829] = decryptString(29591, -6843);
    cache[5830] = decryptString(29588, -18382);
    cache[5831] = decryptString(29589, 240);
    cache[5832] = decryptString(29594, 15154);
    cache[5833] = decryptString(29595, -11392);
    cache[5834] = decryptString(29592, -11984);
    cache[5835] = decryptString(29593, -5915);
    cache[5836] = decryptString(29598, 12656);
    cache[5837] = decryptString(29599, -10387);
    // Last store: 5838 ^ 0x6552 = 29596, and seed 11963 gives slot 47852. The highest slot this
    // method writes is 5838, well inside the 262144-entry array.
    cache[5838] = decryptString(29596, 11963);
  }



  /**
   * Returns the Class for a key's slot, loading it by name the first time and caching it in the
   * slot. On the first call the class name is decoded into classNames, and the String still in
   * cache marks the lookup as pending. Later calls find the Class in cache and return it without
   * reading classNames.
   */
  private static Class resolveClass(long key, long seed) {
    Class result = null;
    // Decodes the slot's class name into classNames while cache still holds its encrypted text.
    // With seed 0, which all the resolve methods pass, the slot is simply key >>> 46.
    int index = decryptString(key, seed);
    // Read after decoding, because decryptString leaves cache as it was. A String here therefore
    // still means no Class has been stored yet.
    Object cache_element =  cache[index];
    try {
      if (cache_element instanceof String) {
        // Class.forName loads and initializes the named class through the class loader of
        // ArgumentPacker, and the slot then holds the Class, so later calls take the cast below.
        // Class.forName does not accept primitive names such as int. A primitive type can
        // therefore only come from a slot that already holds its Class object.
        cache[index] = result = Class.forName(classNames[index]);
        // Returns the newly loaded Class without going through the cast below.
        return result;
      }
    } catch(Exception exc) {
        // Only Exception subclasses are caught, such as ClassNotFoundException. Errors from class
        // initialization or linking pass through unchanged. The RuntimeException carries
        // exc.toString() as its message but does not attach the exception as its cause. The slot
        // keeps its String, so the next call tries the load again.
        throw new RuntimeException(exc.toString());
    }
    // A slot that is not a String is returned as a Class, and a null slot gives null. A slot
    // holding another type, such as Integer, Field or Method, throws ClassCastException here,
    // outside the try block, so that exception is not wrapped.
    result = (Class)cache_element;
    return result;
  }

  /**
   * Searches only the fields this class itself declares, at any access level, and returns the
   * first whose name and type both match, or null.
   */
  private static Field findDeclaredField(Class clazz, String name, Class type) {
    // getDeclaredFields returns a new array on each call and leaves out inherited fields. The
    // callers cover those by walking interfaces and superclasses themselves.
    Field[] flist = clazz.getDeclaredFields();
    for (Field field : flist) {
      // The type is compared by identity. A field declared as Integer does not match int.class,
      // and a subtype does not match its supertype. A name match with another type is skipped and
      // the scan goes on.
      if (field.getName().equals(name) && field.getType() == type) return field;
    }
    // Null tells the caller to continue with the interfaces or the superclass.
    return null;
  }

  /**
   * Looks in the type's own fields, then in each direct interface in the order getInterfaces
   * returns them. Each interface's superinterfaces are searched before moving to the next one.
   * Superclasses are not visited here.
   */
  private static Field findField(Class clazz, String name, Class type) {
    Field field = findDeclaredField(clazz,name,type);
    if (field != null) return field;
    // getInterfaces lists only direct interfaces, and for an interface type it returns the
    // interfaces that type extends. The recursive call below reaches the deeper levels.
    Class[] interfaces = clazz.getInterfaces();
    if (interfaces != null)
      for (int i = 0; i < interfaces.length; i++) {
        // Depth-first: the whole branch under one interface is searched before the next direct
        // interface, and the first hit wins.
        field = findField(interfaces[i], name,type);
        if (field != null) return field;
      }
    // Null when neither the type nor any interface reachable from it declares the field.
    return null;
  }

  /**
   * Returns the Field named by the slot's descriptor, looking it up by reflection on the first
   * call and caching the Field in the slot. The descriptor is the owner key, char 8, the field
   * name, char 8, then the type key, with both keys written in base 36. The lookup goes up the
   * owner's superclass chain level by level, checking each level's declared fields and then its
   * interfaces.
   */
  public static Field resolveField(long key, long seed) { // field
    Field result = null;
    // Decodes the descriptor into classNames while cache still holds its encrypted String. A slot
    // that is already resolved is left alone.
    int index = decryptString(key, seed);
    Object cache_element =  cache[index];
    // A String means no Field has been stored yet. Otherwise the else branch casts whatever the
    // slot holds.
    if (cache_element instanceof String) {
      // Layout example: 1, char 8, x, char 8, 2 gives owner key 1, field name x and type key 2.
      String ccn = classNames[index];
      // indexOf(8) searches for the char with code 8. A descriptor without it gives -1, and
      // substring(0, -1) throws StringIndexOutOfBoundsException, so two separators are required.
      int p1 = ccn.indexOf(8);
      // Long.parseLong with radix 36 turns the owner text into a key, and NumberFormatException
      // escapes unwrapped if the text has other characters. With seed 0 the mixing leaves the key
      // unchanged, so the owner's slot is key >>> 46, and any key below 2^46 reads slot 0.
      Class currentClass = resolveClass (Long.parseLong(ccn.substring(0,p1),36),0);
      // Steps past the first separator so the name starts at the next char.
      p1++;
      // Searching from p1 finds the separator that ends the name, rather than the first separator
      // again.
      int p2 = ccn.indexOf(8,p1);
      String name = ccn.substring(p1,p2);
      // Everything after the second separator, up to the end of the text, is the type key. Unlike
      // method descriptors, no closing separator follows it.
      p2++;
      // The field type goes through the same resolveClass path with seed 0, so it is loaded and
      // cached in its own slot before the search starts.
      Class type = resolveClass(Long.parseLong(ccn.substring(p2),36), 0);
      // clazz moves up the superclass chain, while currentClass stays the owner for use in the
      // error message.
      Class clazz = currentClass;

      // Ends either by returning a match or by the break after java.lang.Object has been checked.
      while(true) {
        // This level's own fields come first, so a field declared on a subclass hides one with the
        // same name and type further up.
        Field f = findDeclaredField(clazz, name, type);
        if (f!=null) {
          // Caches the Field in the slot in place of the encrypted String, so later calls skip
          // both decoding and searching.
          cache[index] = result = f;
          return result;
        }
        // Next come the direct interfaces of this level, each searched with its superinterfaces,
        // before the walk moves to the superclass.
        Class[] interfaces = clazz.getInterfaces();
        if (interfaces != null)
          for (int i = 0; i < interfaces.length; i++) {
            f = findField(interfaces[i], name, type);
            if (f != null) {
              // Stores and returns the interface field directly. result stays null on this path,
              // but f itself is returned, so the caller gets the same object.
              cache[index] = f;
              return f;
            }
          }
        // The check compares names and runs after Object's own fields and interfaces have been
        // searched, so Object is the last level visited.
        if (clazz.getName().equals("java.lang.Object")) break;
        // getSuperclass returns null for an interface or a primitive type, which is how clazz can
        // become null here.
        clazz = clazz.getSuperclass();
        // In that case the walk continues from the class in slot 1, since 130875472940121 >>> 46
        // is 1 under seed 0. That class is resolved through resolveClass like any other key.
        if (clazz == null) clazz = resolveClass(130875472940121L, 0);
      }
      // Reached only when no level declared the field. The message lists the owner class, the
      // field type and the field name.
      StringBuffer sb = new StringBuffer();
      sb.append("NoSuchFieldException in ").append(currentClass.getName()).append(' ').append(type.getName()).
      append(' ').append(name);
      // Unchecked, so callers need no throws clause. The slot keeps its String, so a later call
      // repeats the whole search.
      throw new RuntimeException(sb.toString()); 
    }
    else result = (Field)cache_element;
    // On the already-resolved path the cached object was cast to Field. A null slot yields null,
    // and a slot holding a Class or Method throws ClassCastException at that cast.
    return result;
  }


  /**
   * Scans the methods this class itself declares and returns the first with the given name, exact
   * return type and exact parameter types, or null. numPrms is how many entries of prmVal are
   * compared. Constructors and inherited methods are not considered.
   */
  private static Method findDeclaredMethod(Class clazz, String name, Class returnType, int numPrms, Class[] prmVal) {
    // getDeclaredMethods includes methods of every access level but not inherited ones. The
    // callers reach inherited methods by walking superclasses and interfaces.
    Method[] mlist = clazz.getDeclaredMethods();
    Method current;
    for (int l = mlist.length, i = 0; i<l; i++) {
      current = mlist[i];
      // The return type is compared by identity, so a method declared to return Object does not
      // match a request for String, and the reverse holds too.
      if (current.getName().equals(name)
          && current.getReturnType() == returnType) {
        Class[] prmTypes = current.getParameterTypes();
        // A different parameter count skips the method before any type is compared, which also
        // keeps the loop below from reading prmVal past numPrms.
        if (prmTypes.length != numPrms) continue;
        boolean same = true;
        // Compares each declared parameter type with the wanted one by identity. One mismatch
        // clears same and ends the inner loop.
        for (int c2=0; c2<numPrms; c2++)
          if (prmTypes[c2] != prmVal[c2]) {
            same = false;
            break;
          }
        // All numPrms parameter types agreed, so this method is the match.
        if (same) return current;
      }
    }
    // Null lets findMethod and resolveMethod move on to interfaces or superclasses.
    return null;
  }

  /**
   * Tries the type's declared methods, then each direct interface depth-first together with its
   * superinterfaces. Superclasses are left to the caller.
   */
  private static Method findMethod(Class clazz, String name,  Class returnType, int numPrms, Class[] prmVal) {
    Method method = findDeclaredMethod(clazz, name, returnType, numPrms, prmVal);
    if (method != null) return method;
    // Only direct interfaces are listed here. The recursion reaches the interfaces they extend.
    Class[] interfaces = clazz.getInterfaces();
    if (interfaces != null)
      for (int i = 0; i < interfaces.length; i++) {
        // The first interface branch that yields a match wins, and later interfaces are not
        // searched.
        method = findMethod(interfaces[i], name, returnType, numPrms, prmVal);
        if (method != null) return method;
      }
    // Null when there is no match in this type or anywhere reachable through its interfaces.
    return null;
  }

  /**
   * Returns the Method named by the slot's descriptor and caches it in the slot. The descriptor is
   * the owner key, char 8, the name, char 8, then each parameter key followed by char 8, and
   * finally the return type key followed by char 8. The lookup first walks the superclass chain
   * checking declared methods only, then walks it again checking interfaces. A class method
   * anywhere up the chain therefore wins over any interface method.
   */
  public static Method resolveMethod(long key, long seed) {
    Method result = null;
    // Decodes the descriptor into classNames only while cache still holds its encrypted String.
    int index = decryptString(key, seed);
    Object cache_element =  cache[index];
    if (cache_element instanceof String) {
      // Worked layout: 1, char 8, m, char 8, 2, char 8, 3, char 8 names owner key 1 and a method m
      // that takes one parameter of key 2 and returns type key 3.
      String ccn = classNames[index];
      // Same owner parsing as in resolveField; a missing separator makes substring throw.
      int p1 = ccn.indexOf(8);
      Class currentClass = resolveClass (Long.parseLong(ccn.substring(0,p1),36),0);
      p1++;
      int p2 = ccn.indexOf(8,p1); // name
      // The name runs from just after the first separator up to p2, the separator that closes it.
      // All type keys start after p2.
      String name = ccn.substring(p1,p2);
      // len ends as the number of separators after p2, which is the parameter count plus one for
      // the return type. In the worked layout those separators sit at char positions 5 and 7, so
      // len ends at 2.
      int len = -1; //length of prmVal
      int p3 = p2;
      // Each pass moves p3 one char past the last separator found and searches for the next one;
      // the first pass starts right after p2. When indexOf returns -1 the loop stops.
      do {
        len++;
        p3++;
      } while ((p3 = ccn.indexOf(8, p3))>-1);
      // There are len - 1 parameter slots, because the last key is the return type. A descriptor
      // with nothing after the name gives len 0, and new Class[-1] throws
      // NegativeArraySizeException.
      Class[] prmVal = new Class[len-1];
      // Holds each parsed class in turn, so after the loop it keeps the last one, which is the
      // return type.
      Class returnType = null;
      int start = p2+1; //start of type name after signal
      for (int c = 0; c<len; c++) { // prm types, then the return type
        p3 = ccn.indexOf(8, start); //next signal
        // Every key, the return type included, must end with char 8; a missing closing separator
        // gives p3 = -1 and substring throws. In the worked layout, pass c = 0 parses 2 as the
        // parameter and pass c = 1 parses 3 as the return type.
        returnType = resolveClass(Long.parseLong(ccn.substring(start, p3), 36), 0);
        // Only the first len - 1 classes are parameters; the last one parsed stays in returnType.
        if (c<len-1)
          prmVal[c]=returnType;
        // Skips the separator so the next key starts on the following char.
        start=p3+1;
      }
      // First pass: the owner and each of its superclasses, declared methods only.
      Class clazz = currentClass;
      // Holds the latest candidate, which is null after a failed search.
      Method current = null;
      while (true) {
        // len - 1 is the parameter count, and prmVal has exactly that many entries.
        current = findDeclaredMethod(clazz, name, returnType, len-1, prmVal);
        if (current != null) {
          // Caches the Method in the slot in place of the encrypted String.
          cache[index] = result = current;
          return result;
        }
        // Stops after java.lang.Object's own methods have been checked.
        if (clazz.getName().equals("java.lang.Object")) break;
        clazz = clazz.getSuperclass();
        // A null superclass means the owner is an interface or a primitive type. The class in slot
        // 1 is then resolved, which loads and caches it, but its value is not used and the first
        // pass ends. The interface pass below still runs.
        if (clazz == null) {
          resolveClass(130875472940121L, 0);
          break;
        }
      }
      // The second pass restarts at the owner, so the interfaces of every level are searched only
      // after no declared method matched anywhere in the chain.
      clazz = currentClass;
      while (true) {
        // Direct interfaces of this level, each searched depth-first through findMethod.
        Class[] interfaces = clazz.getInterfaces();
        if (interfaces != null)
          for (int i = 0; i < interfaces.length; i++) {
            current = findMethod(interfaces[i], name, returnType, len-1, prmVal);
            if (current != null) {
              // Caches the interface method in the slot and returns it.
              cache[index] = current;
              return current;
            }
          }
        // Same stopping rule as in the first pass.
        if (clazz.getName().equals("java.lang.Object")) break;
        clazz = clazz.getSuperclass();
        // For an interface owner, the walk goes on from the class in slot 1, as in resolveField.
        if (clazz == null) clazz = resolveClass(130875472940121L, 0);
      }

      // Reached only when neither pass found a match. The message gives the owner, the return
      // type, the name and the parameter types in order.
      StringBuffer sb = new StringBuffer();
      sb.append("NoSuchMethodException in ").append(currentClass.getName()).append(' ').append(returnType.getName()).
      append(' ').append(name).append('(');
      for (int c = 0; c<len-1; c++) {
        sb.append(prmVal[c].getName());
        // Separates parameter names with a comma and a space, with none after the last: two
        // parameters A and B read (A, B).
        if (c+1<len-1) sb.append(", ");
      }
      sb.append(')');
      // Unchecked. The slot still holds its String, so the next call skips decoding but repeats
      // the search.
      throw new RuntimeException(sb.toString()); 
    }
    else result = (Method)cache_element;
    // On the already-resolved path the cached object was cast to Method. A null slot yields null.
    return result;
  }

  // Helpers that pack fixed argument lists into Object arrays.

  public static Object[] packArgs(Object p1) {
    // A null argument is stored as the single element. An Object[] passed here becomes one element
    // rather than being spread, because the parameter is not varargs. Overload choice decides the
    // box type: a char argument such as 'c' selects packArgs(int) by widening, so that call stores
    // Integer 99, not a Character.
    return new Object[]{p1};
  }
  /**
   * Chosen only for long expressions; an int argument goes to packArgs(int) because int is the
   * more specific primitive type. A float argument fits none of the primitive overloads without
   * narrowing, so it is boxed and lands in packArgs(Object) as a Float.
   */
  public static Object[] packArgs(long p1) {
    return new Object[]{p1};
  }
  public static Object[] packArgs(long p1, Object p2) {
    // packArgs(1, x), with an int literal and a reference, selects this overload: 1 is widened to
    // long before any boxing is tried. The first slot then holds Long 1, not Integer 1.
    return new Object[]{p1, p2};
  }
  public static Object[] emptyArgs() {
    // Allocates a new zero-length array on every call; reading index 0 of it throws
    // ArrayIndexOutOfBoundsException.
    return new Object[]{};
  }
  public static Object[] packArgs(Object p1, Object p2, long p3, Object p4) {
    // Slot 2 receives a Long. Reading it back needs a Long or Number cast, because casting it to
    // Integer throws ClassCastException.
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packCharInts(char p1, int p2, int p3) {
    // The first parameter is a char, so slot 0 holds a Character. An int constant such as 65
    // cannot be passed there, because method calls do not narrow constants.
    return new Object[]{p1, p2, p3};
  }
  

  public static Object[] packArgs(int p1) {
    // Boxing goes through Integer.valueOf, and values from -128 to 127 must box to shared
    // instances. Two packed small ints may therefore compare equal with == where larger ones do
    // not, so boxed values should be compared with equals.
    return new Object[]{p1};
  }

  public static Object[] packArgs(Object p1, long p2, Object p3, Object p4) {
    // The Long sits at index 1 between references. A caller reading index 1 as Integer gets
    // ClassCastException even when the value is small.
    return new Object[]{p1, p2, p3, p4};
  }


  public static Object[] packArgs(long p1, Object p2, Object p3) {
    return new Object[]{p1, p2, p3};
  }


  public static Object[] packArgs(Object p1, char p2, Object p3, int p4, boolean p5, int p6) {
    // Six slots of four kinds: a Character at index 1, Integer values at 3 and 5, and a Boolean at
    // 4. Boxing true or false always yields the same two Boolean instances.
    return new Object[]{p1, p2, p3, p4, p5, p6};
  }


  public static Object[] packArgs(Object p1, long p2, Object p3) {
    return new Object[]{p1, p2, p3};
  }

  public static Object[] packArgs(Object p1, long p2) {
    // An int second argument widens to long here, so packArgs(x, 5) stores Long 5, because
    // packArgs(Object, Object) would need boxing and is only tried afterwards.
    return new Object[]{p1, p2};
  }

  public static Object[] packArgs(long p1, Object p2, Object p3, Object p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(char p1, int p2, int p3, Object p4, Object p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(boolean p1, boolean p2) {
    // Both slots hold Boolean.TRUE or Boolean.FALSE, so == between them behaves like comparing the
    // booleans themselves.
    return new Object[]{p1, p2};
  }

  public static Object[] packArgs(char p1, int p2, Object p3, int p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(long p1, boolean p2) {
    // Long first, then Boolean. packArgs(boolean, long) below stores the same two types in the
    // opposite order.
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
    // Two references stored as given. Primitive arguments reach this overload only when no
    // primitive overload fits, so packArgs(1, 2) goes to packArgs(int, int) instead.
    return new Object[]{p1, p2};
  }

  public static Object[] packArgs(Object p1, char p2, int p3, Object p4, int p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }


  public static Object[] packArgs(Object p1, Object p2, Object p3, Object p4, long p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(Object p1, char p2, int p3, int p4) {
    // Character boxing must share instances for chars up to 127, so packed ASCII chars compare
    // equal by == as well.
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(Object p1, Object p2, Object p3, long p4, boolean p5, long p6) {
    // References at indexes 0 to 2, Long values at 3 and 5, and a Boolean at 4.
    return new Object[]{p1, p2, p3, p4, p5, p6};
  }

  public static Object[] packArgs(char p1, Object p2, int p3, int p4, Object p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }


  public static Object[] packArgs(Object p1, Object p2, long p3) {
    return new Object[]{p1, p2, p3};
  }


  public static Object[] packArgs(boolean p1) {
    // packArgs(true) selects this overload. A Boolean object argument matches packArgs(Object) by
    // subtyping first, so it is stored as that same object, and a null Boolean causes no
    // NullPointerException.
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
    // Two long arguments become Long values at 0 and 1. packArgs with two longs would be
    // ambiguous, because (long, Object), (Object, long) and (Object, Object) all need boxing and
    // none is more specific than the others. Two longs therefore go through this separately named
    // method.
    return new Object[]{p1, p2};
  }

  public static Object[] packArgs(char p1, Object p2, int p3, Object p4, int p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(char p1, int p2, Object p3, Object p4, int p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(Object p1, boolean p2) {
    // A Boolean object as the second argument selects packArgs(Object, Object) by subtyping before
    // any unboxing is tried. It is stored as that object, and a null Boolean causes no
    // NullPointerException.
    return new Object[]{p1, p2};
  }

  public static Object[] packArgs(Object p1, int p2, Object p3) {
    // A char second argument widens to int and is stored as an Integer code, for example 'A' as
    // 65, because no three-parameter packArgs takes a char there.
    return new Object[]{p1, p2, p3};
  }

  public static Object[] packArgs(Object p1, Object p2, char p3, int p4, int p5) {
    return new Object[]{p1, p2, p3, p4, p5};
  }

  public static Object[] packArgs(Object p1, Object p2, Object p3, long p4) {
    return new Object[]{p1, p2, p3, p4};
  }

  public static Object[] packArgs(Object p1, Object p2, char p3, int p4, int p5, Object p6, Object p7) {
    // Seven slots: a Character at 2, Integer values at 3 and 4, and references everywhere else.
    return new Object[]{p1, p2, p3, p4, p5, p6, p7};
  }


  public static Object[] packArgs(long p1, Object p2, long p3) {
    // Two independent Long boxes. Equal long values may still be distinct objects, so comparing
    // them needs equals.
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
    // Five references and a Long at index 5. This method is named pack, so it never competes with
    // the packArgs overloads during overload resolution.
    return new Object[]{p1, p2, p3, p4, p5, p6};
  }


  public static Object[] packArgs(long p1, boolean p2, Object p3) {
    return new Object[]{p1, p2, p3};
  }

  public static Object[] packArgs(int p1, int p2) {
    // Two Integer slots. packArgs('a', 'b') also lands here, since both chars widen to int, and
    // stores 97 and 98.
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
    // Nine slots: references at 0 to 2 and 4 to 6, Long values at 3 and 7, and a Boolean at 8.
    return new Object[]{p1, p2, p3, p4, p5, p6, p7, p8, p9};
  }


  public static Object[] packArgs(Object p1, long p2, Object p3, int p4, Object p5, long p6, Object p7) {
    return new Object[]{p1, p2, p3, p4, p5, p6, p7};
  }

  public static Object[] packArgs(long p1, Object p2, Object p3, int p4, Object p5, long p6, Object p7, Object p8) {
    // Eight slots: Long values at 0 and 5, an Integer at 3, and references elsewhere.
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
    // Four references stored as given. Writing to the returned array never changes the caller's
    // variables, though the referenced objects are shared.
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
    // Ten slots, the widest packArgs overload: Long values at 2 and 3, a Character at 5, and
    // Integer values at 8 and 9.
    return new Object[]{p1, p2, p3, p4, p5, p6, p7, p8, p9, p10};
  }



  public static Object[] pack(Object arg1, long arg2, char arg3, Object arg4, Object arg5, int arg6, Object arg7, Object arg8, Object arg9, int arg10, int arg11) {
    // Eleven slots: a Long at 1, a Character at 2, and Integer values at 5, 9 and 10.
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11};
  }

  public static Object[] pack(Object arg1, int arg2) {
    // A byte second argument goes to pack(Object, byte) instead, because byte is the more specific
    // type. An int or short argument lands here.
    return new Object[]{arg1, arg2};
  }

  public static Object[] pack(Object arg1, long arg2, long arg3, Object arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg1, char arg2, Object arg3, int arg4, int arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg1, long arg2, long arg3) {
    // pack(x, 1, 2) does not come here, because pack(Object, int, int) matches the two ints
    // exactly and is chosen.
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

  public static Object[] pack(int arg1, long arg2) {
    // pack(1, 2) with two int values matches both pack(int, long) and pack(long, int) by widening,
    // and neither is more specific, so such a call does not compile. packArgs(int, int) takes two
    // ints.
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

  public static Object[] pack(long arg1, long arg2, long arg3) {
    // pack(1, 2, 3) does not come here, because pack(int, int, long) also accepts three ints and
    // is more specific; it stores Integer, Integer, Long.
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

  public static Object[] pack(long arg1, Object arg2, Object arg3, Object arg4, Object arg5, boolean arg6, Object arg7, Object arg8, Object arg9, Object arg10, Object arg11) {
    // Eleven slots: a Long first, a Boolean at 5, and references in the other nine.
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
    // pack(x, 1, 2) with two int literals picks this overload, which matches both ints exactly and
    // stores two Integer values.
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

  public static Object[] pack(char arg1, int arg2, char arg3, int arg4) {
    return new Object[]{arg1, arg2, arg3, arg4};
  }

  public static Object[] pack(Object arg1, Object arg2, int arg3, int arg4, int arg5, int arg6) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5, arg6};
  }

  public static Object[] pack(Object arg1, int arg2, Object arg3, int arg4, int arg5) {
    return new Object[]{arg1, arg2, arg3, arg4, arg5};
  }

  public static Object[] pack(Object arg1, byte arg2) {
    // Stores a Byte, and every byte value has a shared box instance. pack(x, 1) with an int
    // literal does not reach here, since a call never narrows int to byte, and goes to
    // pack(Object, int) instead. A (byte) cast selects this overload.
    return new Object[]{arg1, arg2};
  }

  public static Object[] pack(Object arg1, int arg2, int arg3, byte arg4) {
    // The last argument must already have type byte. An int literal there fails to match this
    // overload, because method calls do not narrow.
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

  public static Object[] pack(long arg1, char arg2) {
    // Long then Character. An int second argument cannot narrow to char in a call, so only a char
    // expression reaches this overload.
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

  public static Object[] pack(int arg1, int arg2, long arg3) {
    // pack(1, 2, 3) resolves here ahead of pack(long, long, long), because int is more specific
    // than long for the first two arguments.
    return new Object[]{arg1, arg2, arg3};
  }

  public static Object[] pack(int arg1, Object arg2, int arg3) {
    return new Object[]{arg1, arg2, arg3};
  }


  public static Object[] packObjectLongObjectInt(Object arg0, long arg1, Object arg2, int arg3) {
    // The comma after the last element is allowed in an array initializer and adds no slot, so the
    // array has exactly four elements.
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
    };
  }

  public static Object[] packCharInts(char arg0, int arg1, int arg2, int arg3) {
    // Same four-slot layout of Character and three Integer values. packCharInts(char, int, int)
    // differs only in arity, so the argument count selects between the two.
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
    };
  }

  public static Object[] packObjectLongByte(Object arg0, long arg1, byte arg2) {
    // Reference, Long, Byte. The byte argument must be a byte expression, because an int literal
    // would not narrow in the call.
    return new Object[] {
      arg0,
      arg1,
      arg2,
    };
  }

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
    // Nine slots of five kinds: Boolean at 0, Integer values at 1, 3, 4, 7 and 8, a reference at
    // 2, a Character at 5 and a Byte at 6.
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
    // Character at 0, Integer at 1, the reference at 2, and Integer values at 3 to 5.
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
      arg4,
      arg5,
    };
  }

  public static Object[] packLongByte(long arg0, byte arg1) {
    // Long then Byte. The Byte box is a shared instance for every byte value.
    return new Object[] {
      arg0,
      arg1,
    };
  }

  public static Object[] packCharIntObjectInt(char arg0, int arg1, int arg2, Object arg3, int arg4) {
    // Character, two Integer values, a reference at 3 and an Integer at 4. The trailing comma adds
    // no slot.
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
      arg4,
    };
  }

  public static Object[] packInts(int arg0, int arg1, int arg2) {
    // Three Integer slots. Char or short arguments widen to int and are stored as Integer values.
    return new Object[] {
      arg0,
      arg1,
      arg2,
    };
  }

  public static Object[] packObjectCharObjectInts(Object arg0, char arg1, int arg2, Object arg3, int arg4, int arg5) {
    // Reference, Character, Integer, reference, and two Integer values at 4 and 5.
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
    // Long at 0, a reference at 1, a Character at 2, and Integer values at 3 to 5.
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
    // Long, reference, two Integer values, and a reference at 4.
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
      arg4,
    };
  }

  public static Object[] packObjectIntIntLongObjectInt(Object arg0, int arg1, int arg2, long arg3, Object arg4, int arg5) {
    // Integer values at 1, 2 and 5, a Long at 3, and references at 0 and 4.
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
    // Integer at 0 followed by three references.
    return new Object[] {
      arg0,
      arg1,
      arg2,
      arg3,
    };
  }

  // Decodes the string at the masked index with a key derived from its first char and the cipher argument, caching the result
  private static String decryptString(int index, int cipher) {
    // XOR with 0x6552 and then & 0xFFFF maps any int to 0 to 65535, the length of both tables. An
    // index of 0x6552 lands on entry 0, and -1 lands on 0xFFFF ^ 0x6552 = 0x9AAD = 39597. The mask
    // also drops the high 16 bits, so arguments that differ only there share one entry.
    index=(index^0x6552) & 0xFFFF;
    // An entry decoded earlier is returned as is, so on this path encodedStrings is read only on
    // the first request for an index.
    if (decodedStrings[index] == null) {
      // toCharArray copies, so encodedStrings keeps its text. A null entry throws
      // NullPointerException here, so the table must be filled for every index that is requested.
      char[] chars = encodedStrings[index].toCharArray();
      // Only the low byte of the first char picks the table value. An empty encoded string has no
      // chars[0] and throws ArrayIndexOutOfBoundsException.
      final int key = chars[0] & 0xFF;
      final int randomNumber;
      // Each low byte from 0 to 254 has its own case, and default covers 255, so randomNumber is
      // always assigned. The first char is also XORed in the loop below, so it serves both as the
      // selector and as part of the output.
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
      // Low byte of cipher minus randomNumber, wrapped into 0 to 255. With cipher 0x1234 the low
      // byte is 0x34 = 52. If randomNumber were 60, the difference -8 would become 248.
      int encryptionKey = ((cipher&0xFF) - randomNumber);
      if (encryptionKey < 0) {
        encryptionKey += 256;
      }
      // Same step for bits 8 to 15 of cipher, which drive the odd positions. With cipher 0x1234
      // that byte is 0x12 = 18, and 18 - 60 = -42 wraps to 214.
      int encryptionKeyOdd = ((((cipher&0xFFFF) >>> 8)  & 0xFF) - randomNumber);
      if (encryptionKeyOdd < 0) {
        encryptionKeyOdd += 256;
      }
      // Even and odd positions run two separate key chains. Chars 0, 2, 4 depend only on the even
      // chain, and chars 1, 3, 5 only on the odd one.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          // The XOR changes at most the low eight bits, since the key stays in 0 to 255; higher
          // bits of the char pass through unchanged.
          chars[i] = (char) (chars[i] ^ encryptionKey);
          // The next even key is the decoded char XOR the old key rotated right by 3 within eight
          // bits. Key 248 rotates to 31, and a decoded 'A' (65) gives 65 ^ 31 = 94. The & 0xFF
          // drops the bits pushed up by << 5 and any high bits of the char. Because each decoded
          // char feeds the next key, a change in one encoded char alters every later char of the
          // same parity.
          encryptionKey = ((chars[i] ^ (encryptionKey >>> 3 | encryptionKey << 5)) & 0xFF);
        } else {
          // Odd positions use encryptionKeyOdd, which starts from the second byte of cipher.
          chars[i] = (char) (chars[i] ^ encryptionKeyOdd);
          // Same rotate-and-XOR step on the odd chain: odd key 214 (binary 11010110) rotates to
          // 11011010, which is 218.
          encryptionKeyOdd = ((chars[i] ^ (encryptionKeyOdd >>> 3 | encryptionKeyOdd << 5)) & 0xFF);
        }
      }
      // intern returns the canonical instance for equal text, so results with the same content are
      // == to each other and to matching string literals.
      decodedStrings[index] = new String(chars).intern();
    }
    // Returns the cached entry, whether it was decoded on this call or on an earlier one.
    return decodedStrings[index];
  }
}
