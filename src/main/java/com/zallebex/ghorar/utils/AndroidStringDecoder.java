/*
 * Turns an array of short codes into display text by looking each ordinary code up in the codes
 * table and using its position divided by four to pick a character from chars, appending the
 * result to one StringBuffer. decodeString also carries two pieces of state through its loop: a
 * flag for runs of raw character codes and a buffer for a pending number. Because of that state,
 * the order of codes in the input matters. A number is written only when a non-number character or
 * the end of the input arrives.
 */
package com.zallebex.ghorar.utils;

public class AndroidStringDecoder {

    /**
     * Lookup table read in groups of four, where the position of a matching code divided by four
     * is the index into chars. The search stops at the first match, so a value listed more than
     * once resolves to its earliest position.
     */
    private static short codes[] =
            {
                    175, 174, 174, 175, // 0 ,1,2,3
                    173, 172, 172, 173, //4,5,6,7
                    171, 170, 170, 171,  //8, 9,10,11
                    169, 168, 168, 169,  //12,13,14,15


                    165, 164, 166, 167,  //16,17,18,19
                    161, 160, 162, 163, //20,21,22,23
                    157, 156, 158, 159,
                    153, 152, 154, 155,
                    149, 148, 150, 151,
                    145, 144, 146, 147,
                    141, 140, 142, 143,
                    137, 136, 138, 139,

                    135, 134, 134, 135, //48,49,50,51
                    133, 132, 132, 133, //52,53,54,55
                    131, 130, 130, 131, //56,57,58,59
                    129, 128, 128, 129, //60,61,62,63
                    127, 126, 126, 127, //64,65,66,67

                    123, 122, 124, 125,  //68,69,70,71
                    119, 118, 120, 121,
                    115, 114, 116, 117,
                    111, 110, 112, 113,
                    107, 106, 108, 109,
                    103, 102, 104, 105,
                    99, 98, 100, 101,
                    95, 94, 96, 97,
                    91, 90, 92, 93,
                    87, 86, 88, 89,
                    83, 82, 84, 85,
                    79, 78, 80, 81,
                    75, 74, 76, 77,
                    71, 70, 72, 73,
                    67, 66, 68, 69,

                    65, 64, 64, 65, // 128, 129,130,131
                    63, 62, 62, 63, //132, 133,134,135
                    59, 58, 60, 61, // 136,137,138,139
                    59, 58, 57, 56, // 140, 141,142,143
                    53, 52, 54, 55,  // 144, 145,146,147
                    49, 48, 50, 51, // 148,149, 150,151
                    45, 44, 46, 47,  //152,153, 154,155
                    45, 44, 46, 43, // 156, 157,158,159

                    172, 172, 172, 33, //160,161, 162,163
                    172, 172, 172, 34, // 164,165,166,167
                    172, 172, 172, 35, // 168,169,170,171
                    172, 172, 172, 36, // 172,173,174,175

                    172, 172, 172, 37, // 176,177,178,179
                    172, 172, 172, 38, //180,181, 182,183
                    172, 172, 172, 39, //184,185, 186,187


                    172, 172, 172, 40, //188,189, 190,191
                    172, 172, 172, 41, //192,193, 194,195
                    172, 172, 172, 42,
                    172, 172, 172, 32,
                    172, 172, 172, 31, //204,205,206,207

                    172, 172, 172, 30, //208,209,210,211
                    172, 172, 172, 29, //212,213,214,215
                    172, 172, 172, 28, //216,217,218,219
                    172, 172, 172, 27, //220,221,222,223
                    172, 172, 172, 26, //224,225,226,227
                    172, 172, 172, 25, //228,229,230,231


                    172, 172, 172, 24, 172, 172, 172, 23, 172, 172, 172, 22, 172, 172,
                    172, 21, 172, 172, 172, 20,

                    172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17, 172, 172,
                    172, 16, 172, 172, 172, 15,

                    172, 172, 172, 14, 172, 172, 172, 13, 172, 172, 172, 12, 172, 172,
                    172, 11, 172, 172, 172, 10,

                    172, 172, 172, 9, 172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172,
                    6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3, 172, 172,
                    172, 2,

                    172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1,

            };


    /**
     * Characters addressed by table position / 4; for example, a code found at position 9 selects
     * the character at index 2. The letters a through f at the end get two-character sequences
     * appended before them in decodeString.
     */
    private static String chars = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u064a\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u060c)(\u00ab\u00bb!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

    /**
     * Returns a new buffer each call; an empty array yields an empty buffer.
     */
    public static StringBuffer decodeString(short[] content) {
        StringBuffer result = new StringBuffer();
        // True between two -5 codes; while set, each code is cast straight to a char, so -2 and -4
        // are not turned into a space or line break there.
        boolean inEnglishStatement = false;
        boolean numberStarted = false;
        // Holds the characters of the current number in reverse arrival order; it is only read
        // while numberStarted is true.
        String numberString = "";
        for (int i = 0; i < content.length; i++) {
            short code = content[i];
            if (code == -5) {
                inEnglishStatement = !inEnglishStatement;
            } else if (inEnglishStatement) {
                result.append((char) code);
            } else if (code == -2) {
                result.append(' ');
            } else if (code == -4) {
                result.append("\r\n");
            } else {

                // Codes above 200 are lowered by 200 before the lookup, so 205 and 5 decode the
                // same way.
                if (code > 200)
                    code -= 200;
                int letterIndexPlusType = -1;
                for (int j = 0; j < codes.length; j++) {
                    if (codes[j] == code) {
                        letterIndexPlusType = j;
                        break;
                    }
                }
                // Integer division maps four neighbouring table positions to one character, e.g.
                // positions 8, 9, 10 and 11 all give index 2.
                int charIndex = letterIndexPlusType / 4;
                char ch = chars.charAt(charIndex);
                // Digits are collected in reverse so numbers read left-to-right inside RTL text
                if ((ch >= '0' && ch <= '9') || (numberStarted && (ch == '/' || ch == '\u060c' || ch == ':'))) {
                    if (!numberStarted)
                    {
                        numberStarted = true;
                        numberString = "";
                    }
                    // Prepending reverses order: digits arriving as 1, 2, 3 leave numberString as
                    // "321", and a separator arriving mid-number is reversed along with them.
                    numberString = ch + numberString;

                }
                else if (numberStarted) {
                    // A non-number character flushes the pending number first; clearing the flag
                    // here lets the check below append that same character after the number.
                    result.append(numberString);
                    numberStarted = false;
                }

                if (!numberStarted) {
                    // For a to f the two-character sequence is appended first, and then the letter
                    // itself, since the append below runs for every character not held back as
                    // part of a number.
                    if (ch == 'a') {
                        result.append("\u0651\u064e");
                    } else if (ch == 'b') {
                        result.append("\u0651\u0650");
                    } else if (ch == 'c') {
                        result.append("\u0651\u064f");
                    } else if (ch == 'd') {
                        result.append("\u0651\u064b");
                    } else if (ch == 'e') {
                        result.append("\u0651\u064d");
                    } else if (ch == 'f') {
                        result.append("\u0651\u064c");
                    }

                    result.append(ch);
                }
            }
        }
        // A number at the very end of the input has no following character to flush it, so it is
        // written here.
        if (numberStarted) {
            result.append(numberString);
        }
        return result;
    }
}
