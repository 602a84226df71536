/*
 * Holds nothing but static int constants and int arrays. Each array is a fixed, ordered list of
 * numeric attribute ids. Each ATTRS_<set>_INDEX_<n> constant is the position of one id inside the
 * array whose name it begins with, so a caller reads an id as, for example,
 * ATTRS_16843039_24[ATTRS_16843039_24_INDEX_15]. The same id can sit at different positions in
 * different sets, so an index constant only gives the right id when paired with its own array. The
 * index constants are compile-time constants that Java inlines into the code that uses them, so a
 * changed value reaches a caller only once that caller is recompiled.
 */
package app.attrs;

/**
 * Attribute id sets for styled views, each named after its first attribute id and its size,
 * together with the indices of single attributes inside those sets.
 */
public final class AttributeIds {

    /**
     * Position 15 of ATTRS_16843039_24, which holds 2130969503. Counting from 16843039 at index 0,
     * positions 13, 14 and 15 hold 2130969247, 2130969502 and 2130969503. The constant is tied to
     * the array's order: inserting or removing an id before position 15 moves 2130969503, and this
     * constant would then read a different id.
     */
    public static final int ATTRS_16843039_24_INDEX_15 = 15;
    /**
     * Reads 2130969879 from ATTRS_16842804_42. The next position, 38, holds 2130969887. Together
     * these two are exactly the contents of ATTRS_2130969879_2, and the same adjacent pair appears
     * inside several other sets at other positions.
     */
    public static final int ATTRS_16842804_42_INDEX_37 = 37;
    public static final int ATTRS_16843296_7_INDEX_4 = 4;
    public static final int ATTRS_16843237_13_INDEX_1 = 1;
    /**
     * Selects 2130969716 from the 74-id set. Positions 49 and 50 hold 2130969269 and 2130969270,
     * and the id then jumps at 51. The ids rise along the array but not by one per position, so an
     * index cannot be worked out from an id by subtraction.
     */
    public static final int ATTRS_16842766_74_INDEX_51 = 51;
    public static final int ATTRS_16843039_24_INDEX_16 = 16;
    public static final int ATTRS_16842804_42_INDEX_39 = 39;
    public static final int ATTRS_16843296_7_INDEX_5 = 5;
    public static final int ATTRS_16843237_13_INDEX_2 = 2;
    /**
     * Index 0 reads the id the set's name starts with, here 16842766. The same id also starts
     * ATTRS_16842766_17, ATTRS_16842766_4, ATTRS_16842766_6 and ATTRS_16842766_30, so the count in
     * the name decides which array this constant belongs to.
     */
    public static final int ATTRS_16842766_74_INDEX_0 = 0;
    public static final int ATTRS_16842766_74_INDEX_52 = 52;
    public static final int ATTRS_16843039_24_INDEX_17 = 17;
    public static final int ATTRS_16842804_42_INDEX_40 = 40;
    /**
     * ATTRS_2130968699_2 and the one-element ATTRS_2130968699_1 both begin with 2130968699. This
     * constant and ATTRS_2130968699_1_INDEX_0 therefore both equal 0 and both read that same id,
     * each from its own array.
     */
    public static final int ATTRS_2130968699_2_INDEX_0 = 0;
    public static final int ATTRS_16843296_7_INDEX_6 = 6;
    public static final int ATTRS_16843237_13_INDEX_3 = 3;
    public static final int ATTRS_16842766_74_INDEX_1 = 1;
    public static final int ATTRS_16842766_74_INDEX_53 = 53;
    public static final int ATTRS_16843039_24_INDEX_18 = 18;
    public static final int ATTRS_16842804_42_INDEX_41 = 41;
    /**
     * The last valid position of the two-element ATTRS_2130968699_2, reading 2130968700. A read at
     * index 2 would throw ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_2130968699_2_INDEX_1 = 1;
    public static final int ATTRS_16843237_13_INDEX_4 = 4;
    public static final int ATTRS_16842766_74_INDEX_2 = 2;
    public static final int ATTRS_16842766_74_INDEX_54 = 54;
    public static final int ATTRS_16843039_24_INDEX_19 = 19;
    public static final int ATTRS_16842964_22_INDEX_0 = 0;
    public static final int ATTRS_16843237_13_INDEX_5 = 5;
    public static final int ATTRS_16842766_74_INDEX_3 = 3;
    public static final int ATTRS_16842766_74_INDEX_55 = 55;
    public static final int ATTRS_16843039_24_INDEX_20 = 20;
    public static final int ATTRS_16842766_17_INDEX_0 = 0;
    /**
     * Reads 16843191 from ATTRS_16842964_22. Positions 1 to 4 of that set hold 16843191 to
     * 16843194. These are the same four ids that open ATTRS_16843191_10 at positions 0 to 3, so
     * this constant and ATTRS_16843191_10_INDEX_0 name one id at two different positions.
     */
    public static final int ATTRS_16842964_22_INDEX_1 = 1;
    public static final int ATTRS_16843237_13_INDEX_6 = 6;
    public static final int ATTRS_16842766_74_INDEX_4 = 4;
    public static final int ATTRS_16842766_74_INDEX_56 = 56;
    public static final int ATTRS_2130968651_27_INDEX_0 = 0;
    public static final int ATTRS_16843039_24_INDEX_21 = 21;
    public static final int ATTRS_16842766_17_INDEX_1 = 1;
    public static final int ATTRS_16842964_22_INDEX_2 = 2;
    public static final int ATTRS_16843237_13_INDEX_7 = 7;
    public static final int ATTRS_16842766_74_INDEX_5 = 5;
    public static final int ATTRS_16842766_74_INDEX_57 = 57;
    public static final int ATTRS_2130968651_27_INDEX_1 = 1;
    /**
     * The highest position in the 24-element ATTRS_16843039_24, reading its last id, 2130969892.
     * Valid indices run from 0 to 23, one less than the count in the name.
     */
    public static final int ATTRS_16843039_24_INDEX_23 = 23;
    /**
     * Reads 2130968829 from ATTRS_2130968829_2. The other element, at index 1, is 2130968832.
     */
    public static final int ATTRS_2130968829_2_INDEX_0 = 0;
    public static final int ATTRS_16842766_17_INDEX_2 = 2;
    public static final int ATTRS_16842964_22_INDEX_3 = 3;
    /**
     * Reads 2130969968 from ATTRS_16843237_13; the next constant's position, 12, holds 2130969969.
     * If an id were inserted anywhere before position 11, 2130969968 would move to 12. This
     * constant would then read the inserted id, and position 12 would read 2130969968 instead of
     * 2130969969.
     */
    public static final int ATTRS_16843237_13_INDEX_11 = 11;
    public static final int ATTRS_16842766_74_INDEX_6 = 6;
    public static final int ATTRS_16842766_74_INDEX_58 = 58;
    public static final int ATTRS_2130968651_27_INDEX_2 = 2;
    public static final int ATTRS_2130968829_2_INDEX_1 = 1;
    public static final int ATTRS_16842766_17_INDEX_3 = 3;
    public static final int ATTRS_16842964_22_INDEX_4 = 4;
    public static final int ATTRS_16843237_13_INDEX_12 = 12;
    public static final int ATTRS_16842766_74_INDEX_7 = 7;
    public static final int ATTRS_16842766_74_INDEX_59 = 59;
    public static final int ATTRS_2130968651_27_INDEX_3 = 3;
    public static final int ATTRS_16842766_17_INDEX_4 = 4;
    public static final int ATTRS_16842964_22_INDEX_5 = 5;
    /**
     * ATTRS_2130969993_27 starts with a run of consecutive ids. Index 0 reads 2130969993, and
     * index n reads 2130969993 + n only up to index 21 (2130970014).
     */
    public static final int ATTRS_2130969993_27_INDEX_0 = 0;
    public static final int ATTRS_16842766_74_INDEX_8 = 8;
    public static final int ATTRS_16842766_74_INDEX_60 = 60;
    public static final int ATTRS_2130968651_27_INDEX_4 = 4;
    /**
     * Reads 2130968830, the first of the three ids in ATTRS_2130968830_3.
     */
    public static final int ATTRS_2130968830_3_INDEX_0 = 0;
    public static final int ATTRS_16842766_17_INDEX_5 = 5;
    public static final int ATTRS_16842964_22_INDEX_6 = 6;
    public static final int ATTRS_16843015_11_INDEX_0 = 0;
    public static final int ATTRS_2130969993_27_INDEX_1 = 1;
    public static final int ATTRS_16842766_74_INDEX_9 = 9;
    public static final int ATTRS_16842766_74_INDEX_61 = 61;
    public static final int ATTRS_2130968651_27_INDEX_5 = 5;
    /**
     * Reads 2130968759 from ATTRS_16843071_13, after 16843071, 16843072 and 2130968758 at
     * positions 0 to 2.
     */
    public static final int ATTRS_16843071_13_INDEX_3 = 3;
    /**
     * Reads 2130969533 from ATTRS_2130968830_3. The one-element ATTRS_2130969533_1 holds the same
     * id at index 0, so the same id appears here at 1 and there at 0.
     */
    public static final int ATTRS_2130968830_3_INDEX_1 = 1;
    public static final int ATTRS_16842766_17_INDEX_6 = 6;
    public static final int ATTRS_16842964_22_INDEX_7 = 7;
    public static final int ATTRS_16843015_11_INDEX_1 = 1;
    /**
     * The only valid position of the one-element ATTRS_2130969533_1.
     */
    public static final int ATTRS_2130969533_1_INDEX_0 = 0;
    public static final int ATTRS_2130969993_27_INDEX_2 = 2;
    public static final int ATTRS_16842766_74_INDEX_10 = 10;
    /**
     * Reads 2130969948 from the 74-id set. Positions 62 and 63 in between hold 2130969879 and
     * 2130969887.
     */
    public static final int ATTRS_16842766_74_INDEX_64 = 64;
    public static final int ATTRS_2130968651_27_INDEX_6 = 6;
    public static final int ATTRS_2130968830_3_INDEX_2 = 2;
    public static final int ATTRS_16842766_17_INDEX_7 = 7;
    public static final int ATTRS_16842964_22_INDEX_8 = 8;
    public static final int ATTRS_16843015_11_INDEX_2 = 2;
    public static final int ATTRS_2130969993_27_INDEX_3 = 3;
    public static final int ATTRS_16842766_74_INDEX_11 = 11;
    public static final int ATTRS_16842766_74_INDEX_65 = 65;
    public static final int ATTRS_2130968651_27_INDEX_7 = 7;
    /**
     * ATTRS_2130968766_11 holds the 11 consecutive ids 2130968766 to 2130968776. In that array
     * position n reads 2130968766 + n, so this constant reads 2130968766. That arithmetic holds
     * only for a set without gaps.
     */
    public static final int ATTRS_2130968766_11_INDEX_0 = 0;
    public static final int ATTRS_16842766_17_INDEX_8 = 8;
    public static final int ATTRS_16842964_22_INDEX_9 = 9;
    public static final int ATTRS_16843015_11_INDEX_3 = 3;
    public static final int ATTRS_2130969993_27_INDEX_4 = 4;
    public static final int ATTRS_16842766_74_INDEX_12 = 12;
    public static final int ATTRS_16842766_74_INDEX_66 = 66;
    public static final int ATTRS_2130968651_27_INDEX_8 = 8;
    /**
     * Reads 2130968846, the first of 24 ids in ATTRS_2130968846_24. Positions 0 to 23 of that
     * array each have an index constant here.
     */
    public static final int ATTRS_2130968846_24_INDEX_0 = 0;
    public static final int ATTRS_16842766_17_INDEX_9 = 9;
    public static final int ATTRS_16842964_22_INDEX_10 = 10;
    public static final int ATTRS_16843015_11_INDEX_4 = 4;
    public static final int ATTRS_2130969993_27_INDEX_5 = 5;
    public static final int ATTRS_16842766_74_INDEX_13 = 13;
    public static final int ATTRS_16842766_74_INDEX_67 = 67;
    public static final int ATTRS_2130968651_27_INDEX_9 = 9;
    public static final int ATTRS_2130968846_24_INDEX_1 = 1;
    public static final int ATTRS_16842766_17_INDEX_10 = 10;
    public static final int ATTRS_16842964_22_INDEX_11 = 11;
    /**
     * Reads 2130968777 from ATTRS_16843015_11. Positions 5 and 10 of that set hold 2130968756 and
     * 2130970206, which are the two ids of ATTRS_2130968756_2.
     */
    public static final int ATTRS_16843015_11_INDEX_6 = 6;
    /**
     * Reads 16842948 from ATTRS_16842948_12. Sets of 124, 122, 115, 76 and 1 ids start with the
     * same id, so the constant must be used with the 12-element array.
     */
    public static final int ATTRS_16842948_12_INDEX_0 = 0;
    public static final int ATTRS_2130969993_27_INDEX_6 = 6;
    public static final int ATTRS_16842766_74_INDEX_14 = 14;
    public static final int ATTRS_16842766_74_INDEX_68 = 68;
    public static final int ATTRS_2130968651_27_INDEX_10 = 10;
    public static final int ATTRS_16842804_42_INDEX_0 = 0;
    public static final int ATTRS_2130968846_24_INDEX_2 = 2;
    public static final int ATTRS_16842766_17_INDEX_11 = 11;
    public static final int ATTRS_16842964_22_INDEX_12 = 12;
    public static final int ATTRS_16843015_11_INDEX_7 = 7;
    public static final int ATTRS_2130969993_27_INDEX_7 = 7;
    public static final int ATTRS_16842766_74_INDEX_15 = 15;
    public static final int ATTRS_16842766_74_INDEX_69 = 69;
    public static final int ATTRS_2130968651_27_INDEX_11 = 11;
    public static final int ATTRS_16842804_42_INDEX_1 = 1;
    public static final int ATTRS_2130968846_24_INDEX_3 = 3;
    public static final int ATTRS_16842766_17_INDEX_12 = 12;
    public static final int ATTRS_16842964_22_INDEX_13 = 13;
    public static final int ATTRS_16843015_11_INDEX_8 = 8;
    public static final int ATTRS_2130969993_27_INDEX_8 = 8;
    public static final int ATTRS_16842766_74_INDEX_16 = 16;
    public static final int ATTRS_16842766_74_INDEX_70 = 70;
    public static final int ATTRS_2130968651_27_INDEX_12 = 12;
    public static final int ATTRS_16842804_42_INDEX_3 = 3;
    public static final int ATTRS_2130968846_24_INDEX_4 = 4;
    public static final int ATTRS_16842766_17_INDEX_15 = 15;
    public static final int ATTRS_16842964_22_INDEX_14 = 14;
    public static final int ATTRS_16843015_11_INDEX_9 = 9;
    /**
     * The only valid index of the one-element ATTRS_2130968706_1.
     */
    public static final int ATTRS_2130968706_1_INDEX_0 = 0;
    public static final int ATTRS_2130969993_27_INDEX_9 = 9;
    public static final int ATTRS_16842766_74_INDEX_17 = 17;
    public static final int ATTRS_16842766_74_INDEX_71 = 71;
    public static final int ATTRS_2130968651_27_INDEX_13 = 13;
    public static final int ATTRS_16842804_42_INDEX_4 = 4;
    public static final int ATTRS_2130968846_24_INDEX_5 = 5;
    public static final int ATTRS_16842766_17_INDEX_16 = 16;
    public static final int ATTRS_16842964_22_INDEX_15 = 15;
    public static final int ATTRS_16843015_11_INDEX_10 = 10;
    public static final int ATTRS_2130969993_27_INDEX_10 = 10;
    public static final int ATTRS_16842766_74_INDEX_18 = 18;
    public static final int ATTRS_16842766_74_INDEX_72 = 72;
    public static final int ATTRS_2130968651_27_INDEX_14 = 14;
    public static final int ATTRS_16842804_42_INDEX_5 = 5;
    public static final int ATTRS_2130968846_24_INDEX_6 = 6;
    public static final int ATTRS_16842964_22_INDEX_16 = 16;
    public static final int ATTRS_2130969993_27_INDEX_11 = 11;
    public static final int ATTRS_16842766_74_INDEX_19 = 19;
    public static final int ATTRS_16842766_74_INDEX_73 = 73;
    public static final int ATTRS_2130968651_27_INDEX_15 = 15;
    public static final int ATTRS_16842804_42_INDEX_6 = 6;
    public static final int ATTRS_2130968846_24_INDEX_7 = 7;
    public static final int ATTRS_2130968699_1_INDEX_0 = 0;
    public static final int ATTRS_16842964_22_INDEX_19 = 19;
    public static final int ATTRS_2130969993_27_INDEX_12 = 12;
    public static final int ATTRS_16842766_74_INDEX_20 = 20;
    public static final int ATTRS_2130968651_27_INDEX_16 = 16;
    public static final int ATTRS_16842804_42_INDEX_7 = 7;
    public static final int ATTRS_2130968846_24_INDEX_8 = 8;
    public static final int ATTRS_16842964_22_INDEX_20 = 20;
    /**
     * Reads 2130968955, the first id of ATTRS_2130968955_10.
     */
    public static final int ATTRS_2130968955_10_INDEX_0 = 0;
    public static final int ATTRS_2130969993_27_INDEX_13 = 13;
    public static final int ATTRS_16842766_74_INDEX_21 = 21;
    /**
     * Reads 16842804, the shared first id of ATTRS_16842804_2130969106_2130969107. That set is
     * named after all three of its ids because another three-element set,
     * ATTRS_16842804_16844159_2130969449, also begins with 16842804.
     */
    public static final int ATTRS_16842804_2130969106_2130969107_INDEX_0 = 0;
    public static final int ATTRS_2130968651_27_INDEX_17 = 17;
    public static final int ATTRS_16842804_42_INDEX_8 = 8;
    public static final int ATTRS_2130968846_24_INDEX_9 = 9;
    public static final int ATTRS_16842964_22_INDEX_21 = 21;
    /**
     * Reads 2130968756 from the two-element ATTRS_2130968756_2. Index 1 of that array reads
     * 2130970206.
     */
    public static final int ATTRS_2130968756_2_INDEX_0 = 0;
    public static final int ATTRS_2130968955_10_INDEX_1 = 1;
    public static final int ATTRS_2130969993_27_INDEX_14 = 14;
    public static final int ATTRS_16842766_74_INDEX_22 = 22;
    public static final int ATTRS_16842804_2130969106_2130969107_INDEX_1 = 1;
    public static final int ATTRS_2130968651_27_INDEX_18 = 18;
    public static final int ATTRS_16842804_42_INDEX_9 = 9;
    public static final int ATTRS_2130968846_24_INDEX_10 = 10;
    public static final int ATTRS_2130968756_2_INDEX_1 = 1;
    public static final int ATTRS_2130968955_10_INDEX_2 = 2;
    public static final int ATTRS_2130969993_27_INDEX_15 = 15;
    public static final int ATTRS_16842766_74_INDEX_23 = 23;
    public static final int ATTRS_16842804_2130969106_2130969107_INDEX_2 = 2;
    public static final int ATTRS_2130968651_27_INDEX_19 = 19;
    public static final int ATTRS_16842804_42_INDEX_10 = 10;
    public static final int ATTRS_2130968846_24_INDEX_11 = 11;
    /**
     * Reads 16842766 from ATTRS_16842766_4. Positions 1 to 3 of that array hold 2130968784,
     * 2130969861 and 2130969929.
     */
    public static final int ATTRS_16842766_4_INDEX_0 = 0;
    public static final int ATTRS_2130968955_10_INDEX_3 = 3;
    public static final int ATTRS_2130969993_27_INDEX_16 = 16;
    public static final int ATTRS_16842766_74_INDEX_24 = 24;
    public static final int ATTRS_2130968651_27_INDEX_20 = 20;
    public static final int ATTRS_16842804_42_INDEX_11 = 11;
    public static final int ATTRS_2130968846_24_INDEX_12 = 12;
    /**
     * Reads 16843017 from ATTRS_16843017_3. The other two elements are 16843264 and 2130969233.
     */
    public static final int ATTRS_16843017_3_INDEX_0 = 0;
    public static final int ATTRS_16842766_4_INDEX_1 = 1;
    /**
     * Reads 2130969879 from ATTRS_2130969879_2. That array holds only this id and 2130969887, the
     * pair that also sits side by side in larger sets.
     */
    public static final int ATTRS_2130969879_2_INDEX_0 = 0;
    public static final int ATTRS_2130968955_10_INDEX_4 = 4;
    public static final int ATTRS_2130969993_27_INDEX_17 = 17;
    public static final int ATTRS_16842766_74_INDEX_25 = 25;
    public static final int ATTRS_2130968651_27_INDEX_21 = 21;
    public static final int ATTRS_16842804_42_INDEX_12 = 12;
    public static final int ATTRS_2130968846_24_INDEX_13 = 13;
    public static final int ATTRS_16843017_3_INDEX_1 = 1;
    public static final int ATTRS_16842766_4_INDEX_2 = 2;
    public static final int ATTRS_2130969879_2_INDEX_1 = 1;
    /**
     * Reads 2130968961 from ATTRS_2130968955_10. The set skips 2130968960, so position 5 holds the
     * first id plus 6, not plus 5.
     */
    public static final int ATTRS_2130968955_10_INDEX_5 = 5;
    public static final int ATTRS_2130969993_27_INDEX_18 = 18;
    public static final int ATTRS_16842766_74_INDEX_26 = 26;
    public static final int ATTRS_2130968651_27_INDEX_22 = 22;
    public static final int ATTRS_16842804_42_INDEX_13 = 13;
    public static final int ATTRS_2130968846_24_INDEX_14 = 14;
    public static final int ATTRS_16843017_3_INDEX_2 = 2;
    public static final int ATTRS_16842766_4_INDEX_3 = 3;
    public static final int ATTRS_2130968955_10_INDEX_6 = 6;
    public static final int ATTRS_2130969993_27_INDEX_19 = 19;
    public static final int ATTRS_16842766_74_INDEX_27 = 27;
    public static final int ATTRS_2130968651_27_INDEX_23 = 23;
    public static final int ATTRS_16842804_42_INDEX_14 = 14;
    public static final int ATTRS_2130968846_24_INDEX_15 = 15;
    public static final int ATTRS_2130968955_10_INDEX_7 = 7;
    public static final int ATTRS_2130969993_27_INDEX_20 = 20;
    public static final int ATTRS_16842766_74_INDEX_28 = 28;
    public static final int ATTRS_2130968651_27_INDEX_24 = 24;
    public static final int ATTRS_16842804_42_INDEX_15 = 15;
    public static final int ATTRS_2130968846_24_INDEX_16 = 16;
    /**
     * Reads 2130968673 from ATTRS_16843277_11, the id right after 16843277.
     */
    public static final int ATTRS_16843277_11_INDEX_1 = 1;
    /**
     * Reads 16843958 from ATTRS_16843958_3. Positions 1 and 2 hold 16844159 and 2130969449, the
     * same two ids that end ATTRS_16842804_16844159_2130969449.
     */
    public static final int ATTRS_16843958_3_INDEX_0 = 0;
    public static final int ATTRS_2130968955_10_INDEX_8 = 8;
    public static final int ATTRS_2130969993_27_INDEX_21 = 21;
    public static final int ATTRS_16842766_74_INDEX_29 = 29;
    public static final int ATTRS_2130968651_27_INDEX_25 = 25;
    public static final int ATTRS_16842804_42_INDEX_16 = 16;
    public static final int ATTRS_2130968846_24_INDEX_17 = 17;
    public static final int ATTRS_16843277_11_INDEX_2 = 2;
    public static final int ATTRS_16843958_3_INDEX_1 = 1;
    public static final int ATTRS_2130968955_10_INDEX_9 = 9;
    /**
     * Reads 2130970016 from ATTRS_2130969993_27. 2130970015 is absent, so from here the id at
     * position n is 2130969993 + n + 1. 2130970018 is absent too, so the offset grows again after
     * position 23.
     */
    public static final int ATTRS_2130969993_27_INDEX_22 = 22;
    public static final int ATTRS_16842766_74_INDEX_30 = 30;
    public static final int ATTRS_2130968651_27_INDEX_26 = 26;
    public static final int ATTRS_16842804_42_INDEX_17 = 17;
    public static final int ATTRS_2130968846_24_INDEX_18 = 18;
    public static final int ATTRS_16843277_11_INDEX_3 = 3;
    public static final int ATTRS_16843958_3_INDEX_2 = 2;
    /**
     * Reads 2130970017 from ATTRS_2130969993_27, immediately after 2130970016 at position 22.
     */
    public static final int ATTRS_2130969993_27_INDEX_23 = 23;
    public static final int ATTRS_16842766_74_INDEX_31 = 31;
    public static final int ATTRS_16842804_42_INDEX_18 = 18;
    public static final int ATTRS_2130968846_24_INDEX_19 = 19;
    public static final int ATTRS_16843277_11_INDEX_4 = 4;
    public static final int ATTRS_2130969993_27_INDEX_24 = 24;
    public static final int ATTRS_16842766_74_INDEX_32 = 32;
    public static final int ATTRS_16842804_42_INDEX_19 = 19;
    public static final int ATTRS_2130968846_24_INDEX_20 = 20;
    public static final int ATTRS_16843277_11_INDEX_5 = 5;
    /**
     * Reads 16842804 from ATTRS_16842804_16844159_2130969449. Position 0 holds the same id as
     * ATTRS_16842804_2130969106_2130969107_INDEX_0 does in its array.
     */
    public static final int ATTRS_16842804_16844159_2130969449_INDEX_0 = 0;
    /**
     * Reads 16843840 from ATTRS_16843039_8. The first five ids of ATTRS_16843039_8 and
     * ATTRS_16843039_24 are the same in the same order, so 16843840 is at position 2 in both.
     */
    public static final int ATTRS_16843039_8_INDEX_2 = 2;
    public static final int ATTRS_2130969993_27_INDEX_25 = 25;
    public static final int ATTRS_16842766_74_INDEX_33 = 33;
    public static final int ATTRS_16842804_42_INDEX_20 = 20;
    public static final int ATTRS_2130968846_24_INDEX_21 = 21;
    public static final int ATTRS_16843277_11_INDEX_7 = 7;
    public static final int ATTRS_16842804_16844159_2130969449_INDEX_1 = 1;
    public static final int ATTRS_16843039_8_INDEX_3 = 3;
    public static final int ATTRS_2130969993_27_INDEX_26 = 26;
    public static final int ATTRS_16842766_74_INDEX_34 = 34;
    public static final int ATTRS_16842804_42_INDEX_21 = 21;
    public static final int ATTRS_2130968846_24_INDEX_22 = 22;
    public static final int ATTRS_16843277_11_INDEX_8 = 8;
    public static final int ATTRS_16842804_16844159_2130969449_INDEX_2 = 2;
    public static final int ATTRS_16843039_8_INDEX_4 = 4;
    public static final int ATTRS_16842766_74_INDEX_35 = 35;
    /**
     * Reads 16842964 from the nine-element ATTRS_16842964_9. Positions 0 to 8 each have a
     * constant.
     */
    public static final int ATTRS_16842964_9_INDEX_0 = 0;
    public static final int ATTRS_16843039_24_INDEX_0 = 0;
    public static final int ATTRS_16842804_42_INDEX_22 = 22;
    public static final int ATTRS_2130968846_24_INDEX_23 = 23;
    public static final int ATTRS_16843277_11_INDEX_9 = 9;
    public static final int ATTRS_16843039_8_INDEX_5 = 5;
    /**
     * Reads 16842901 from ATTRS_16842901_16. Positions 1 to 3 hold the consecutive ids 16842902 to
     * 16842904.
     */
    public static final int ATTRS_16842901_16_INDEX_0 = 0;
    public static final int ATTRS_16842766_74_INDEX_36 = 36;
    public static final int ATTRS_16842964_9_INDEX_1 = 1;
    public static final int ATTRS_16843039_24_INDEX_1 = 1;
    public static final int ATTRS_16842804_42_INDEX_23 = 23;
    public static final int ATTRS_16843277_11_INDEX_10 = 10;
    public static final int ATTRS_16843039_8_INDEX_6 = 6;
    public static final int ATTRS_16842901_16_INDEX_1 = 1;
    public static final int ATTRS_16842766_74_INDEX_37 = 37;
    public static final int ATTRS_16842964_9_INDEX_2 = 2;
    public static final int ATTRS_16843039_24_INDEX_2 = 2;
    public static final int ATTRS_16842804_42_INDEX_24 = 24;
    /**
     * Reads 2130969367 from ATTRS_2130969367_2. Index 1 reads the next consecutive id, 2130969368.
     */
    public static final int ATTRS_2130969367_2_INDEX_0 = 0;
    /**
     * Reads 2130969472 from ATTRS_2130969472_5. The set's next id, 2130969474, skips one.
     */
    public static final int ATTRS_2130969472_5_INDEX_0 = 0;
    public static final int ATTRS_16842901_16_INDEX_2 = 2;
    public static final int ATTRS_16842766_74_INDEX_38 = 38;
    public static final int ATTRS_16842964_9_INDEX_3 = 3;
    public static final int ATTRS_16843039_24_INDEX_3 = 3;
    public static final int ATTRS_16842804_42_INDEX_25 = 25;
    public static final int ATTRS_2130969367_2_INDEX_1 = 1;
    /**
     * Reads 16843191 from ATTRS_16843191_10.
     */
    public static final int ATTRS_16843191_10_INDEX_0 = 0;
    public static final int ATTRS_2130969472_5_INDEX_1 = 1;
    public static final int ATTRS_16842901_16_INDEX_3 = 3;
    public static final int ATTRS_16842766_74_INDEX_39 = 39;
    public static final int ATTRS_16842964_9_INDEX_4 = 4;
    public static final int ATTRS_16843039_24_INDEX_4 = 4;
    public static final int ATTRS_16842804_42_INDEX_26 = 26;
    public static final int ATTRS_16843191_10_INDEX_1 = 1;
    public static final int ATTRS_2130969472_5_INDEX_2 = 2;
    public static final int ATTRS_16842901_16_INDEX_4 = 4;
    public static final int ATTRS_16842766_74_INDEX_40 = 40;
    public static final int ATTRS_16842964_9_INDEX_5 = 5;
    public static final int ATTRS_16843039_24_INDEX_5 = 5;
    public static final int ATTRS_16842804_42_INDEX_27 = 27;
    public static final int ATTRS_16843191_10_INDEX_2 = 2;
    public static final int ATTRS_2130969472_5_INDEX_3 = 3;
    /**
     * Reads 16843039 from ATTRS_16843039_10. 16843039 also starts the 8-id and 24-id sets, but
     * from position 1 on this array's ids differ from theirs.
     */
    public static final int ATTRS_16843039_10_INDEX_0 = 0;
    public static final int ATTRS_16842901_16_INDEX_5 = 5;
    public static final int ATTRS_16842766_74_INDEX_41 = 41;
    public static final int ATTRS_16842964_9_INDEX_6 = 6;
    public static final int ATTRS_16843039_24_INDEX_6 = 6;
    public static final int ATTRS_16842804_42_INDEX_28 = 28;
    public static final int ATTRS_16843191_10_INDEX_3 = 3;
    public static final int ATTRS_2130969472_5_INDEX_4 = 4;
    public static final int ATTRS_16843039_10_INDEX_1 = 1;
    public static final int ATTRS_16842901_16_INDEX_6 = 6;
    public static final int ATTRS_16842766_74_INDEX_42 = 42;
    public static final int ATTRS_16842964_9_INDEX_7 = 7;
    public static final int ATTRS_16843039_24_INDEX_7 = 7;
    public static final int ATTRS_16842804_42_INDEX_29 = 29;
    public static final int ATTRS_16843191_10_INDEX_4 = 4;
    public static final int ATTRS_16843039_10_INDEX_2 = 2;
    public static final int ATTRS_16842901_16_INDEX_7 = 7;
    public static final int ATTRS_16842766_74_INDEX_43 = 43;
    public static final int ATTRS_16842964_9_INDEX_8 = 8;
    public static final int ATTRS_16843039_24_INDEX_8 = 8;
    public static final int ATTRS_16842804_42_INDEX_30 = 30;
    public static final int ATTRS_16843191_10_INDEX_5 = 5;
    public static final int ATTRS_16843039_10_INDEX_3 = 3;
    public static final int ATTRS_16842901_16_INDEX_8 = 8;
    public static final int ATTRS_16842766_74_INDEX_44 = 44;
    public static final int ATTRS_16843039_24_INDEX_9 = 9;
    public static final int ATTRS_16842804_42_INDEX_31 = 31;
    public static final int ATTRS_16843191_10_INDEX_6 = 6;
    public static final int ATTRS_16843039_10_INDEX_4 = 4;
    public static final int ATTRS_16842901_16_INDEX_9 = 9;
    public static final int ATTRS_16842766_74_INDEX_45 = 45;
    public static final int ATTRS_16843039_24_INDEX_10 = 10;
    public static final int ATTRS_16842804_42_INDEX_32 = 32;
    public static final int ATTRS_16843191_10_INDEX_7 = 7;
    public static final int ATTRS_16843039_10_INDEX_5 = 5;
    public static final int ATTRS_16842901_16_INDEX_10 = 10;
    public static final int ATTRS_16842766_74_INDEX_46 = 46;
    /**
     * Reads 2130969438 from ATTRS_2130969438_3, whose three ids are consecutive.
     */
    public static final int ATTRS_2130969438_3_INDEX_0 = 0;
    public static final int ATTRS_16843039_24_INDEX_11 = 11;
    public static final int ATTRS_16842804_42_INDEX_33 = 33;
    public static final int ATTRS_16843296_7_INDEX_0 = 0;
    public static final int ATTRS_16843191_10_INDEX_8 = 8;
    public static final int ATTRS_16843039_10_INDEX_6 = 6;
    /**
     * Reads 2130969220 from ATTRS_16842901_16. Positions 10 and 11 before it hold 16843692 and
     * 16844165.
     */
    public static final int ATTRS_16842901_16_INDEX_12 = 12;
    public static final int ATTRS_16842766_74_INDEX_47 = 47;
    public static final int ATTRS_2130969438_3_INDEX_1 = 1;
    public static final int ATTRS_16843039_24_INDEX_12 = 12;
    public static final int ATTRS_16842804_42_INDEX_34 = 34;
    public static final int ATTRS_16843296_7_INDEX_1 = 1;
    public static final int ATTRS_16843191_10_INDEX_9 = 9;
    public static final int ATTRS_16843039_10_INDEX_7 = 7;
    /**
     * Reads 2130970036, the third-from-last id of ATTRS_16842901_16. 2130969229 sits at 13 and
     * 2130970097 at 15.
     */
    public static final int ATTRS_16842901_16_INDEX_14 = 14;
    public static final int ATTRS_16842766_74_INDEX_48 = 48;
    public static final int ATTRS_2130969438_3_INDEX_2 = 2;
    public static final int ATTRS_16843039_24_INDEX_13 = 13;
    public static final int ATTRS_16842804_42_INDEX_35 = 35;
    public static final int ATTRS_16843296_7_INDEX_2 = 2;
    public static final int ATTRS_16843039_10_INDEX_8 = 8;
    public static final int ATTRS_16842766_74_INDEX_49 = 49;
    public static final int ATTRS_16843039_24_INDEX_14 = 14;
    public static final int ATTRS_16842804_42_INDEX_36 = 36;
    public static final int ATTRS_16843296_7_INDEX_3 = 3;
    /**
     * Reads 16843237, the first id of ATTRS_16843237_13.
     */
    public static final int ATTRS_16843237_13_INDEX_0 = 0;
    public static final int ATTRS_16843039_10_INDEX_9 = 9;
    /**
     * The only valid index of the one-element ATTRS_2130970091_1.
     */
    public static final int ATTRS_2130970091_1_INDEX_0 = 0;
    /**
     * Reads 2130969270 from the 74-id set. Position 49 before it holds 2130969269 and position 51
     * after it holds 2130969716.
     */
    public static final int ATTRS_16842766_74_INDEX_50 = 50;
    /**
     * Unlike the int constants above, these arrays are not inlined into callers. They are built
     * once when the class is initialised, and every reader shares the same array object. This
     * 29-element set is in ascending order and begins with 2130968664 and 2130968671.
     */
    public static final int[] ATTRS_2130968664_29 = new int[]{2130968664, 2130968671, 2130968672, 2130968936,
            2130968937, 2130968938, 2130968939, 2130968940,
            2130968941, 2130968994, 2130969022, 2130969023, 2130969091, 2130969255, 2130969263, 2130969271,
            2130969272, 2130969276, 2130969297, 2130969326, 2130969471, 2130969651, 2130969741, 2130969750,
            2130969751, 2130969977, 2130969981, 2130970144, 2130970160};
    /**
     * One of four sets starting with 16842931; the others hold 4, 7 and 36 ids. This one holds
     * that id alone.
     */
    public static final int[] ATTRS_16842931_1 = new int[]{16842931};
    public static final int[] ATTRS_16843071_1 = new int[]{16843071};
    /**
     * A zero-length array. A loop over it runs no times, and reading any index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_EMPTY = new int[0];
    /**
     * Starts with the same id as ATTRS_2130968664_29. Five of its six ids also occur in that
     * array, while 2130968840 occurs only here.
     */
    public static final int[] ATTRS_2130968664_6 = new int[]{2130968664, 2130968671, 2130968840, 2130969255,
            2130969981, 2130970160};
    public static final int[] ATTRS_2130969119_2 = new int[]{2130969119, 2130969306};
    public static final int[] ATTRS_16842994_8 = new int[]{16842994, 2130968748, 2130968751, 2130969457,
            2130969458, 2130969642, 2130969906, 2130969927};
    /**
     * Six ids in ascending order. ATTRS_16843036_6_SECOND holds the same six in the same order.
     */
    public static final int[] ATTRS_16843036_6 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532,
            16843533};
    /**
     * Named after both of its ids instead of a count. ATTRS_16842960_2130968933 is also a
     * two-element set starting with 16842960, so a name with a count of 2 would not tell them
     * apart.
     */
    public static final int[] ATTRS_16842960_16843161 = new int[]{16842960, 16843161};
    /**
     * Starts with 16843161 followed by the three consecutive ids 16843849 to 16843851.
     * ATTRS_16843161_1 holds 16843161 alone.
     */
    public static final int[] ATTRS_16843161_4 = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * Nine ids. The index constants for this set cover positions 0 to 8, so each position has one.
     */
    public static final int[] ATTRS_16842964_9 = new int[]{16842964, 16843919, 16844096, 2130969091,
            2130969120, 2130969445, 2130969446, 2130969447,
            2130969965};
    public static final int[] ATTRS_2130969956_4 = new int[]{2130969956, 2130969957, 2130969961, 2130969962};
    public static final int[] ATTRS_2130969438_3 = new int[]{2130969438, 2130969439, 2130969440};
    /**
     * Also zero-length, but a separate array from ATTRS_EMPTY. Comparing the two with == gives
     * false, while java.util.Arrays.equals gives true.
     */
    public static final int[] ATTRS_EMPTY_SECOND = new int[0];
    public static final int[] ATTRS_16843033_4 = new int[]{16843033, 2130969945, 2130970141, 2130970142};
    public static final int[] ATTRS_16843074_4 = new int[]{16843074, 2130970129, 2130970130, 2130970131};
    /**
     * Seven ids starting with 16842804. Sets of 9, 13, 22, 29 and 42 ids also start with it, and
     * so do the two three-id sets.
     */
    public static final int[] ATTRS_16842804_7 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120,
            16843666, 16843667};
    public static final int[] ATTRS_16842804_22 = new int[]{16842804, 2130968656, 2130968657, 2130968658,
            2130968659, 2130968660, 2130969047, 2130969052,
            2130969053, 2130969056, 2130969060, 2130969061, 2130969062, 2130969063, 2130969095, 2130969174,
            2130969220, 2130969229, 2130969357, 2130969449, 2130970036, 2130970097};
    /**
     * The largest set by the count in its name, at 127 ids. No index constant in this class names
     * it, so a position in it has to be counted from 16842839 at index 0.
     */
    public static final int[] ATTRS_16842839_127 = new int[]{16842839, 16842926, 2130968583, 2130968584,
            2130968585, 2130968586, 2130968587, 2130968588,
            2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968596, 2130968598,
            2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614,
            2130968615, 2130968616, 2130968621, 2130968628, 2130968629, 2130968630, 2130968631, 2130968653,
            2130968718, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968753, 2130968754,
            2130968783, 2130968794, 2130968855, 2130968856, 2130968857, 2130968859, 2130968860, 2130968861,
            2130968863, 2130968888, 2130968890, 2130968913, 2130968951, 2130969019, 2130969020, 2130969021,
            2130969028, 2130969033, 2130969082, 2130969083, 2130969086, 2130969087, 2130969088, 2130969271,
            2130969290, 2130969453, 2130969454, 2130969455, 2130969456, 2130969459, 2130969460, 2130969461,
            2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969713, 2130969714,
            2130969715, 2130969740, 2130969742, 2130969766, 2130969771, 2130969772, 2130969773, 2130969852,
            2130969853, 2130969855, 2130969856, 2130969937, 2130969938, 2130969991, 2130970059, 2130970061,
            2130970062, 2130970063, 2130970065, 2130970066, 2130970067, 2130970068, 2130970080, 2130970082,
            2130970163, 2130970164, 2130970166, 2130970167, 2130970212, 2130970240, 2130970241, 2130970242,
            2130970243, 2130970244, 2130970245, 2130970246, 2130970247, 2130970248, 2130970249};
    /**
     * Index constants exist for all 27 positions of this set. Positions 17 and 23 hold 2130968691
     * and 2130969691, which differ in one digit.
     */
    public static final int[] ATTRS_2130968651_27 = new int[]{2130968651, 2130968665, 2130968675, 2130968676,
            2130968677, 2130968678, 2130968679, 2130968681,
            2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689,
            2130968690, 2130968691, 2130969273, 2130969274, 2130969356, 2130969556, 2130969561, 2130969691,
            2130969693, 2130970210, 2130970211};
    public static final int[] ATTRS_16843065_10 = new int[]{16843065, 2130969260, 2130969298, 2130969303,
            2130969573, 2130969894, 2130969896, 2130970178,
            2130970181, 2130970188};
    public static final int[] ATTRS_2130968627_17 = new int[]{2130968627, 2130968673, 2130969091, 2130969138,
            2130969139, 2130969140, 2130969141, 2130969142,
            2130969143, 2130969144, 2130969264, 2130969568, 2130969650, 2130969704, 2130969706, 2130969707,
            2130969783};
    public static final int[] ATTRS_16843072_5 = new int[]{16843072, 2130968926, 2130969320, 2130969879,
            2130969887};
    /**
     * Ids in ascending order. The three ids 2130969502 to 2130969504 at positions 14 to 16 also
     * open ATTRS_2130969502_8.
     */
    public static final int[] ATTRS_16843039_24 = new int[]{16843039, 16843040, 16843840, 2130968673,
            2130968701, 2130968702, 2130968703, 2130968704,
            2130968705, 2130968707, 2130968708, 2130968709, 2130968710, 2130969247, 2130969502, 2130969503,
            2130969504, 2130969704, 2130969706, 2130969707, 2130969711, 2130969879, 2130969887, 2130969892};
    public static final int[] ATTRS_2130968634_1 = new int[]{2130968634};
    public static final int[] ATTRS_2130969765_2 = new int[]{2130969765, 2130969891};
    public static final int[] ATTRS_16843071_13 = new int[]{16843071, 16843072, 2130968758, 2130968759,
            2130968760, 2130968762, 2130968763, 2130968764,
            2130968942, 2130968943, 2130968945, 2130968946, 2130968948};
    public static final int[] ATTRS_2130968766_11 = new int[]{2130968766, 2130968767, 2130968768, 2130968769,
            2130968770, 2130968771, 2130968772, 2130968773,
            2130968774, 2130968775, 2130968776};
    public static final int[] ATTRS_16843016_4 = new int[]{16843016, 2130968780, 2130968781, 2130968782};
    /**
     * Ascending, 42 ids. It contains 16842901, 16843039 and 16843237 at positions 1, 4 and 6; each
     * of these also begins other sets.
     */
    public static final int[] ATTRS_16842804_42 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039,
            16843087, 16843237, 2130968786, 2130968787,
            2130968791, 2130968792, 2130968795, 2130968796, 2130968797, 2130968799, 2130968800, 2130968801,
            2130968802, 2130968803, 2130968804, 2130968805, 2130968810, 2130968811, 2130968812, 2130968814,
            2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130969108,
            2130969261, 2130969277, 2130969281, 2130969796, 2130969879, 2130969887, 2130969902, 2130970085,
            2130970103};
    public static final int[] ATTRS_2130968785_7 = new int[]{2130968785, 2130968806, 2130968807, 2130968808,
            2130969861, 2130969928, 2130969929};
    public static final int[] ATTRS_2130969299_3 = new int[]{2130969299, 2130969301, 2130969302};
    /**
     * Two ids, 2130968829 and 2130968832, read through ATTRS_2130968829_2_INDEX_0 and _INDEX_1.
     */
    public static final int[] ATTRS_2130968829_2 = new int[]{2130968829, 2130968832};
    /**
     * Its middle id, 2130969533, is the sole member of ATTRS_2130969533_1.
     */
    public static final int[] ATTRS_2130968830_3 = new int[]{2130968830, 2130969533, 2130969862};
    /**
     * Twenty-four ids read by index constants 0 to 23. Adding an id to the end would need no
     * change to those constants, while inserting one earlier would shift them.
     */
    public static final int[] ATTRS_2130968846_24 = new int[]{2130968846, 2130968847, 2130968848, 2130968949,
            2130969122, 2130969123, 2130969124, 2130969125,
            2130969126, 2130969127, 2130969128, 2130969129, 2130969137, 2130969231, 2130969560, 2130969841,
            2130969843, 2130969966, 2130970144, 2130970146, 2130970147, 2130970154, 2130970158, 2130970162};
    public static final int[] ATTRS_2130969367_2 = new int[]{2130969367, 2130969368};
    public static final int[] ATTRS_16843173_5 = new int[]{16843173, 16843551, 16844359, 2130968635, 2130969352};
    public static final int[] ATTRS_16843015_4 = new int[]{16843015, 2130968745, 2130968756, 2130968757};
    /**
     * One of five sets starting with 16842948 that hold 124, 122, 115, 76 and 12 ids, plus the
     * one-element ATTRS_16842948_1. Their later ids differ, so the same position reads different
     * ids across them.
     */
    public static final int[] ATTRS_16842948_124 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997,
            16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968638, 2130968641,
            2130968696, 2130968697, 2130968698, 2130968779, 2130968931, 2130968932, 2130969046, 2130969200,
            2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
            2130969209, 2130969210, 2130969211, 2130969212, 2130969214, 2130969215, 2130969216, 2130969217,
            2130969218, 2130969250, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374,
            2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382,
            2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390,
            2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398,
            2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406,
            2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414,
            2130969416, 2130969417, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426,
            2130969427, 2130969431, 2130969442, 2130969623, 2130969624, 2130969721, 2130969729, 2130969738,
            2130969760, 2130969761, 2130969762, 2130970191, 2130970193, 2130970195, 2130970217};
    /**
     * 115 ids starting with 16842948. The 16842965 to 16842969 run at positions 1 to 5 separates
     * it from the 124-id and 122-id sets, which have 16842960 at position 1.
     */
    public static final int[] ATTRS_16842948_115 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968,
            16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968696, 2130968697, 2130968698,
            2130968779, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968928, 2130968931,
            2130968932, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
            2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969214, 2130969215,
            2130969216, 2130969217, 2130969218, 2130969250, 2130969360, 2130969369, 2130969370, 2130969371,
            2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379,
            2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387,
            2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395,
            2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403,
            2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411,
            2130969412, 2130969413, 2130969414, 2130969416, 2130969417, 2130969421, 2130969422, 2130969423,
            2130969424, 2130969425, 2130969426, 2130969427, 2130969431, 2130969436, 2130969442};
    public static final int[] ATTRS_2130968934_2 = new int[]{2130968934, 2130969733};
    /**
     * 122 ids starting with 16842948. It contains 16843189 and 16843190, which do not appear in
     * the 124-id set.
     */
    public static final int[] ATTRS_16842948_122 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997,
            16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968638, 2130968641, 2130968696, 2130968697, 2130968698, 2130968779, 2130968927, 2130968931,
            2130968932, 2130969016, 2130969046, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
            2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
            2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969250, 2130969369, 2130969370,
            2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378,
            2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386,
            2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395,
            2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403,
            2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969411, 2130969412,
            2130969413, 2130969414, 2130969416, 2130969417, 2130969421, 2130969422, 2130969423, 2130969424,
            2130969425, 2130969426, 2130969427, 2130969431, 2130969442, 2130969623, 2130969624, 2130969721,
            2130969729, 2130969738, 2130969762, 2130970193, 2130970195};
    public static final int[] ATTRS_2130969351_2 = new int[]{2130969351, 2130969964};
    public static final int[] ATTRS_16842931_7 = new int[]{16842931, 2130969364, 2130969365, 2130969366,
            2130969415, 2130969428, 2130969430};
    public static final int[] ATTRS_2130968650_11 = new int[]{2130968650, 2130968988, 2130968989, 2130968990,
            2130968991, 2130968992, 2130968993, 2130968995,
            2130968996, 2130968997, 2130969571};
    public static final int[] ATTRS_2130968647_8 = new int[]{2130968647, 2130968648, 2130968692, 2130968854,
            2130969059, 2130969237, 2130969936, 2130970110};
    /**
     * Holds 2130969091 alone. That id also appears inside ATTRS_16842964_9, ATTRS_16842766_17,
     * ATTRS_16842964_22 and several other sets, each time at its own position.
     */
    public static final int[] ATTRS_2130969091_1 = new int[]{2130969091};
    public static final int[] ATTRS_2130968845_7 = new int[]{2130968845, 2130969091, 2130969130, 2130969131,
            2130969261, 2130969902, 2130969917};
    /**
     * Two consecutive ids, 2130968699 and 2130968700; ATTRS_2130968699_1 holds the first one
     * alone.
     */
    public static final int[] ATTRS_2130968699_2 = new int[]{2130968699, 2130968700};
    /**
     * Seventeen ids. Positions 13 and 14 hold the 2130969879, 2130969887 pair.
     */
    public static final int[] ATTRS_16842766_17 = new int[]{16842766, 2130968673, 2130968674, 2130968714,
            2130969091, 2130969108, 2130969145, 2130969146,
            2130969261, 2130969275, 2130969558, 2130969747, 2130969796, 2130969879, 2130969887, 2130969902,
            2130970204};
    public static final int[] ATTRS_2130968699_1 = new int[]{2130968699};
    public static final int[] ATTRS_16842927_11 = new int[]{16842927, 2130969175, 2130969176, 2130969177,
            2130969178, 2130969179, 2130969180, 2130969181,
            2130969182, 2130969337, 2130969450};
    public static final int[] ATTRS_2130969221_7 = new int[]{2130969221, 2130969222, 2130969223, 2130969224,
            2130969225, 2130969226, 2130969227};
    public static final int[] ATTRS_16844082_10 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144,
            2130969219, 2130969228, 2130969229, 2130969230,
            2130970200};
    public static final int[] ATTRS_16843017_3 = new int[]{16843017, 16843264, 2130969233};
    /**
     * Three ids, 16842755, 16842960 and 16842961. ATTRS_16842755_2 keeps the first and last of
     * these and drops the middle one.
     */
    public static final int[] ATTRS_16842755_3 = new int[]{16842755, 16842960, 16842961};
    public static final int[] ATTRS_16842755_2 = new int[]{16842755, 16842961};
    public static final int[] ATTRS_16843165_12 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171,
            16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] ATTRS_16843173_2 = new int[]{16843173, 16844052};
    public static final int[] ATTRS_2130968637_14 = new int[]{2130968637, 2130968711, 2130968738, 2130968950,
            2130968983, 2130969291, 2130969292, 2130969293,
            2130969294, 2130969702, 2130969812, 2130969815, 2130969838, 2130970231};
    public static final int[] ATTRS_2130969502_8 = new int[]{2130969502, 2130969503, 2130969504, 2130969704,
            2130969706, 2130969707, 2130969709, 2130969711};
    /**
     * Nineteen ids, opening with the ten ids 16843551 to 16843560. All twelve ids of
     * ATTRS_16843552_12 also occur in this array.
     */
    public static final int[] ATTRS_16843551_19 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968987, 2130969234, 2130969623, 2130969625, 2130970191, 2130970193,
            2130970195};
    /**
     * Named with its last id as well as its count, because ATTRS_16843551_21_TO_2130970238 has the
     * same first id and the same count. The two arrays agree on their first 16 ids; this one then
     * ends with 2130970235 to 2130970239.
     */
    public static final int[] ATTRS_16843551_21_TO_2130970239 = new int[]{16843551, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968987, 2130969234, 2130969623, 2130969625, 2130970193, 2130970195, 2130970235,
            2130970236, 2130970237, 2130970238, 2130970239};
    public static final int[] ATTRS_2130968987_12 = new int[]{2130968987, 2130969046, 2130969234, 2130969349,
            2130969625, 2130969721, 2130969724, 2130969725,
            2130969726, 2130969727, 2130969930, 2130970193};
    /**
     * Identical to the array above it for the first 16 ids, then ends with 2130970234 to
     * 2130970238, shifted down by one from that array's tail.
     */
    public static final int[] ATTRS_16843551_21_TO_2130970238 = new int[]{16843551, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968987, 2130969234, 2130969623, 2130969625, 2130970193, 2130970195, 2130970234,
            2130970235, 2130970236, 2130970237, 2130970238};
    public static final int[] ATTRS_2130969234_13 = new int[]{2130969234, 2130969625, 2130969626, 2130969627,
            2130969694, 2130969696, 2130969697, 2130970197,
            2130970198, 2130970199, 2130970214, 2130970215, 2130970216};
    public static final int[] ATTRS_16842948_76 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843701, 16843702,
            2130968696, 2130968697, 2130968698, 2130968779, 2130968931, 2130968932, 2130969250, 2130969369,
            2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377,
            2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385,
            2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393,
            2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401,
            2130969402, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410,
            2130969411, 2130969412, 2130969413, 2130969414, 2130969416, 2130969417, 2130969421, 2130969422,
            2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969431, 2130969442, 2130969557,
            2130969564, 2130969572, 2130969576};
    public static final int[] ATTRS_16842927_9 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048,
            2130969023, 2130969031, 2130969566, 2130969900};
    public static final int[] ATTRS_16842931_4 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_2130969296_3 = new int[]{2130969296, 2130969300, 2130970187};
    public static final int[] ATTRS_16843436_2 = new int[]{16843436, 16843437};
    public static final int[] ATTRS_2130968666_5 = new int[]{2130968666, 2130968667, 2130968668, 2130968669,
            2130968673};
    public static final int[] ATTRS_2130969505_6 = new int[]{2130969505, 2130969506, 2130969507, 2130969508,
            2130969509, 2130969510};
    /**
     * Seven ids; index constants 0 to 6 cover every position of this set.
     */
    public static final int[] ATTRS_16843296_7 = new int[]{16843296, 16843916, 2130969081, 2130969923,
            2130969924, 2130969925, 2130969926};
    /**
     * Twenty-two ids. Positions 1 to 4 are 16843191 to 16843194, and position 8 holds 2130968960,
     * the id that ATTRS_2130968955_10 skips.
     */
    public static final int[] ATTRS_16842964_22 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194,
            16843237, 2130968673, 2130968674, 2130968960,
            2130969091, 2130969276, 2130969278, 2130969279, 2130969280, 2130969282, 2130969283, 2130969796,
            2130969879, 2130969887, 2130969968, 2130969969, 2130970161};
    public static final int[] ATTRS_16842766_4 = new int[]{16842766, 2130968784, 2130969861, 2130969929};
    public static final int[] ATTRS_16843277_11 = new int[]{16843277, 2130968673, 2130969004, 2130969005,
            2130969006, 2130969007, 2130969656, 2130969768,
            2130970275, 2130970276, 2130970277};
    public static final int[] ATTRS_16843191_10 = new int[]{16843191, 16843192, 16843193, 16843194,
            2130969318, 2130969330, 2130969331, 2130969338,
            2130969339, 2130969344};
    /**
     * Thirteen ids, with 2130969879 and 2130969887 at positions 8 and 9. They are followed by
     * 2130969958, 2130969968 and 2130969969 at 10 to 12.
     */
    public static final int[] ATTRS_16843237_13 = new int[]{16843237, 2130968761, 2130968786, 2130968788,
            2130968789, 2130968790, 2130968791, 2130969796,
            2130969879, 2130969887, 2130969958, 2130969968, 2130969969};
    /**
     * Eleven ids. Its positions 5 and 10 hold the two ids of ATTRS_2130968756_2, and its last id,
     * 2130970206, is also the sole id of ATTRS_2130970206_1.
     */
    public static final int[] ATTRS_16843015_11 = new int[]{16843015, 2130968745, 2130968747, 2130968749,
            2130968750, 2130968756, 2130968777, 2130968793,
            2130969109, 2130969116, 2130970206};
    public static final int[] ATTRS_2130969959_2 = new int[]{2130969959, 2130969960};
    public static final int[] ATTRS_2130969024_5 = new int[]{2130969024, 2130969029, 2130969030, 2130969032,
            2130969358};
    public static final int[] ATTRS_2130968756_2 = new int[]{2130968756, 2130970206};
    /**
     * Holds exactly the 2130969879, 2130969887 pair, read by ATTRS_2130969879_2_INDEX_0 and
     * _INDEX_1.
     */
    public static final int[] ATTRS_2130969879_2 = new int[]{2130969879, 2130969887};
    public static final int[] ATTRS_2130970114_7 = new int[]{2130970114, 2130970115, 2130970116, 2130970117,
            2130970182, 2130970183, 2130970184};
    /**
     * Its last two ids equal the last two of ATTRS_16842804_16844159_2130969449; only position 0
     * differs between the two arrays.
     */
    public static final int[] ATTRS_16843958_3 = new int[]{16843958, 16844159, 2130969449};
    public static final int[] ATTRS_16842804_16844159_2130969449 = new int[]{16842804, 16844159, 2130969449};
    public static final int[] ATTRS_2130968673_3 = new int[]{2130968673, 2130968831, 2130969350};
    public static final int[] ATTRS_2130969472_5 = new int[]{2130969472, 2130969474, 2130969650, 2130969978,
            2130970145};
    public static final int[] ATTRS_16842766_6 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231,
            16843232};
    public static final int[] ATTRS_16842754_23 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156,
            16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968597, 2130968617, 2130968619, 2130968636, 2130968935,
            2130969282, 2130969283, 2130969692, 2130969895, 2130970169};
    public static final int[] ATTRS_16842926_9 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055,
            16843056, 16843057, 2130969746, 2130969971};
    public static final int[] ATTRS_2130969577_6 = new int[]{2130969577, 2130969578, 2130969579, 2130969580,
            2130969581, 2130969582};
    public static final int[] ATTRS_2130968638_10 = new int[]{2130968638, 2130968641, 2130969046, 2130969622,
            2130969624, 2130969721, 2130969760, 2130969761,
            2130969762, 2130970193};
    public static final int[] ATTRS_2130969695_2 = new int[]{2130969695, 2130969698};
    public static final int[] ATTRS_2130968645_6 = new int[]{2130968645, 2130968984, 2130969360, 2130969583,
            2130969623, 2130969903};
    public static final int[] ATTRS_2130969008_2 = new int[]{2130969008, 2130969361};
    public static final int[] ATTRS_2130970032_3 = new int[]{2130970032, 2130970033, 2130970034};
    public static final int[] ATTRS_16843093_5 = new int[]{16843093, 16843097, 16843173, 2130969501,
            2130969879};
    public static final int[] ATTRS_2130968620_16 = new int[]{2130968620, 2130968673, 2130969091, 2130969316,
            2130969317, 2130969322, 2130969323, 2130969327,
            2130969328, 2130969329, 2130969341, 2130969342, 2130969343, 2130969344, 2130969355, 2130969567};
    public static final int[] ATTRS_2130969254_8 = new int[]{2130969254, 2130969325, 2130969569, 2130969704,
            2130969709, 2130969711, 2130969879, 2130969887};
    public static final int[] ATTRS_16842931_36 = new int[]{16842931, 16842964, 16842973, 16843039,
            2130968720, 2130969029, 2130969030, 2130969079,
            2130969091, 2130969254, 2130969317, 2130969319, 2130969321, 2130969322, 2130969323, 2130969324,
            2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
            2130969340, 2130969342, 2130969344, 2130969345, 2130969567, 2130969879, 2130969887, 2130969972,
            2130969973, 2130969974, 2130969975, 2130970170};
    public static final int[] ATTRS_2130968828_2 = new int[]{2130968828, 2130970028};
    public static final int[] ATTRS_2130968652_19 = new int[]{2130968652, 2130969043, 2130969044, 2130969045,
            2130969448, 2130969553, 2130969563, 2130969628,
            2130969654, 2130969700, 2130969811, 2130969940, 2130969941, 2130969942, 2130969943, 2130969944,
            2130970173, 2130970174, 2130970175};
    public static final int[] ATTRS_16843126_3 = new int[]{16843126, 16843465, 2130969701};
    public static final int[] ATTRS_2130969955_1 = new int[]{2130969955};
    public static final int[] ATTRS_16842972_5 = new int[]{16842972, 16843551, 2130969403, 2130969623,
            2130970217};
    public static final int[] ATTRS_2130969533_1 = new int[]{2130969533};
    public static final int[] ATTRS_2130969574_2 = new int[]{2130969574, 2130970209};
    public static final int[] ATTRS_2130969703_2 = new int[]{2130969703, 2130969710};
    public static final int[] ATTRS_16842948_12 = new int[]{16842948, 16842987, 16842993, 2130969147,
            2130969148, 2130969149, 2130969150, 2130969151,
            2130969362, 2130969789, 2130969935, 2130969946};
    public static final int[] ATTRS_2130969309_1 = new int[]{2130969309};
    public static final int[] ATTRS_2130968706_1 = new int[]{2130968706};
    public static final int[] ATTRS_16842804_13 = new int[]{16842804, 16843087, 16843088, 2130968673,
            2130969009, 2130969011, 2130969091, 2130969232,
            2130969262, 2130969650, 2130969968, 2130969969, 2130970143};
    public static final int[] ATTRS_16842804_29 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088,
            16843296, 16843364, 2130968639, 2130968640,
            2130968655, 2130968663, 2130968673, 2130968833, 2130968923, 2130969010, 2130969248, 2130969254,
            2130969262, 2130969285, 2130969359, 2130969763, 2130969764, 2130969849, 2130969850, 2130969851,
            2130969976, 2130969987, 2130970205, 2130970218};
    /**
     * Ten ids counting up from 2130968955 with 2130968960 left out, so positions 5 to 9 hold the
     * first id plus 6 to 10.
     */
    public static final int[] ATTRS_2130968955_10 = new int[]{2130968955, 2130968956, 2130968957, 2130968958,
            2130968959, 2130968961, 2130968962, 2130968963,
            2130968964, 2130968965};
    public static final int[] ATTRS_2130968942_11 = new int[]{2130968942, 2130968943, 2130968944, 2130968945,
            2130968946, 2130968947, 2130968948, 2130969879,
            2130969887, 2130969968, 2130969969};
    /**
     * Eight ids. Its first five match those of ATTRS_16843039_24, and it ends with 2130968954
     * followed by the 2130969879, 2130969887 pair.
     */
    public static final int[] ATTRS_16843039_8 = new int[]{16843039, 16843040, 16843840, 2130968673,
            2130968701, 2130968954, 2130969879, 2130969887};
    public static final int[] ATTRS_16842766_30 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487,
            2130969251, 2130969252, 2130969353, 2130969354,
            2130969575, 2130970111, 2130970112, 2130970113, 2130970118, 2130970119, 2130970120, 2130970124,
            2130970125, 2130970126, 2130970127, 2130970128, 2130970132, 2130970133, 2130970134, 2130970178,
            2130970179, 2130970180, 2130970185, 2130970186, 2130970187};
    public static final int[] ATTRS_2130969932_3 = new int[]{2130969932, 2130969933, 2130969934};
    public static final int[] ATTRS_16843039_10 = new int[]{16843039, 2130968618, 2130968642, 2130968670,
            2130968673, 2130968674, 2130969091, 2130969554,
            2130969879, 2130969887};
    public static final int[] ATTRS_16842930_5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969741};
    public static final int[] ATTRS_16842960_2130968933 = new int[]{16842960, 2130968933};
    /**
     * Equal in content and order to ATTRS_16843036_6 but a distinct array object. Identity checks
     * with == tell them apart; content checks with Arrays.equals do not.
     */
    public static final int[] ATTRS_16843036_6_SECOND = new int[]{16843036, 16843156, 16843157, 16843158,
            16843532, 16843533};
    public static final int[] ATTRS_16843161_1 = new int[]{16843161};
    public static final int[] ATTRS_2130969012_1 = new int[]{2130969012};
    public static final int[] ATTRS_16843044_14 = new int[]{16843044, 16843045, 16843074, 2130969905,
            2130969939, 2130969989, 2130969990, 2130969992,
            2130970121, 2130970122, 2130970123, 2130970177, 2130970189, 2130970190};
    public static final int[] ATTRS_2130970206_1 = new int[]{2130970206};
    public static final int[] ATTRS_16842754_3 = new int[]{16842754, 16842994, 16843087};
    /**
     * Twenty-seven ids rising from 2130969993, consecutive through 2130970014 and then 2130970016,
     * 2130970017 and 2130970019 to 2130970021.
     */
    public static final int[] ATTRS_2130969993_27 = new int[]{2130969993, 2130969994, 2130969995, 2130969996,
            2130969997, 2130969998, 2130969999, 2130970000,
            2130970001, 2130970002, 2130970003, 2130970004, 2130970005, 2130970006, 2130970007, 2130970008,
            2130970009, 2130970010, 2130970011, 2130970012, 2130970013, 2130970014, 2130970016, 2130970017,
            2130970019, 2130970020, 2130970021};
    /**
     * Sixteen ids. Its last four, 2130969220, 2130969229, 2130970036 and 2130970097, also appear
     * in ATTRS_16842804_22, though not next to one another there.
     */
    public static final int[] ATTRS_16842901_16 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906,
            16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969220, 2130969229, 2130970036, 2130970097};
    public static final int[] ATTRS_2130970091_1 = new int[]{2130970091};
    /**
     * Seventy-four ascending ids, the set with the most index constants in this class. Positions
     * 62 and 63 hold 2130969879 and 2130969887.
     */
    public static final int[] ATTRS_16842766_74 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088,
            16843095, 16843098, 2130968727, 2130968728,
            2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736,
            2130968737, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968985,
            2130968986, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104,
            2130969105, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969117,
            2130969118, 2130969121, 2130969256, 2130969257, 2130969258, 2130969259, 2130969267, 2130969268,
            2130969269, 2130969270, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969730,
            2130969731, 2130969732, 2130969743, 2130969744, 2130969745, 2130969879, 2130969887, 2130969948,
            2130969949, 2130969950, 2130969951, 2130969952, 2130969953, 2130969954, 2130969984, 2130969985,
            2130969986};
    public static final int[] ATTRS_16842804_2130969106_2130969107 = new int[]{16842804, 2130969106, 2130969107};
    public static final int[] ATTRS_16842927_30 = new int[]{16842927, 16843072, 2130968746, 2130968843,
            2130968844, 2130968936, 2130968937, 2130968938,
            2130968939, 2130968940, 2130968941, 2130969471, 2130969473, 2130969555, 2130969567, 2130969648,
            2130969649, 2130969741, 2130969977, 2130969979, 2130969980, 2130970144, 2130970148, 2130970149,
            2130970150, 2130970151, 2130970152, 2130970153, 2130970156, 2130970157};
    public static final int[] ATTRS_16842804_9 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071,
            16843072, 16843087, 2130968673, 2130969901};
    /**
     * Twelve ids, each of which is also in ATTRS_16843551_19. This set starts one id later, at
     * 16843552, instead of 16843551.
     */
    public static final int[] ATTRS_16843552_12 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130970191};
    public static final int[] ATTRS_16842960_11 = new int[]{16842960, 2130968661, 2130968929, 2130968930,
            2130969084, 2130969361, 2130969620, 2130969721,
            2130969947, 2130970192, 2130970194};
    public static final int[] ATTRS_2130968933_5 = new int[]{2130968933, 2130969779, 2130969780, 2130969781,
            2130969782};
    public static final int[] ATTRS_16842752_5 = new int[]{16842752, 16842970, 2130969705, 2130969708,
            2130970109};
    public static final int[] ATTRS_16842964_3 = new int[]{16842964, 2130968673, 2130968674};
    /**
     * Holds 16842948 alone; its only valid index is 0.
     */
    public static final int[] ATTRS_16842948_1 = new int[]{16842948};
    /**
     * One of four sets starting with 16842960, alongside ATTRS_16842960_16843161,
     * ATTRS_16842960_2130968933 and ATTRS_16842960_11. Its ids are 16842960, 16842994 and
     * 16842995.
     */
    public static final int[] ATTRS_16842960_3 = new int[]{16842960, 16842994, 16842995};
}
