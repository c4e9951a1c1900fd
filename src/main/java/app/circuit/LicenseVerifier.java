/*
 * Checks a license signature against the holder name and returns the edition code it carries, or
 * 0. parseChars turns the signature into sixteen table indices. verify removes the offset held in
 * the last index and checks the first against the average of the middle ones. It then matches the
 * rest against the hex digest of the holder name and derives the edition from the offset minus a
 * spread checksum.
 */
package app.circuit;

public final class LicenseVerifier {
	private static final String[] charTable = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""};

	public static byte verify(String holderName, String signature) {
		int[] codes = parseChars(signature);
		int offset = codes[15];
		int[] calculatedHashes = new int[16];

		// Each of the first fifteen codes is shifted down by the offset modulo 256, so a code of
		// 10 with offset 20 becomes 246.
		for(int i = 0; i < 15; ++i) {
			calculatedHashes[i] = codes[i] - offset;
			if (calculatedHashes[i] < 0) {
				calculatedHashes[i] += 256;
			}
		}

		calculatedHashes[15] = offset;
		int average = 0;

		int absDiff;
		for(absDiff = 1; absDiff < 15; ++absDiff) {
			average += calculatedHashes[absDiff];
		}

		// Integer average of codes 1 to 14; the sum of their positive deviations divided by 16
		// then becomes the checksum, so average 100 with deviations summing to 64 gives checksum
		// 4.
		average /= 14;
		absDiff = 0;

		int checksum;
		for(checksum = 1; checksum < 15; ++checksum) {
			int diff;
			if ((diff = calculatedHashes[checksum] - average) > 0) {
				absDiff += diff;
			}
		}

		checksum = absDiff / 16;
		// the first code must hold the average of the next fourteen
		if (average != calculatedHashes[0]) {
			return 0;
		} else {
			// The holder's digest must give at least sixteen hex digits; the first two are taken
			// as they are.
			String hexDigest = LayoutUtil.hexString(LayoutUtil.hash(LayoutUtil.encode(holderName)));
			byte[] bytesFromString = new byte[16];

			for(int i = 0; i < 16; ++i) {
				bytesFromString[i] = LayoutUtil.hexDigit(hexDigest.charAt(i));
			}

			byte[] expected;
			(expected = new byte[16])[0] = bytesFromString[0];
			expected[1] = bytesFromString[1];

			// each code pairs with the digit two places back to give the next digest digit
			for(int i = 2; i < 15; ++i) {
				expected[i] = (byte)(calculatedHashes[i - 1] - 16 * expected[i - 2]);
				if (expected[i] != bytesFromString[i]) {
					return 0;
				}
			}

			// With offset 20 and checksum 4 the edition code is 16, accepted only if it is one of
			// the seven known codes; otherwise all the codes are printed to standard error and 0
			// is returned.
			int editionCode = calculatedHashes[15] - checksum;
			int index = 0;

			while(true) {
				if (index >= 7) {
					System.err.print("" + editionCode + "");

					for(index = 0; index < 7; ++index) {
						System.err.print("" + AppConstants.editionCodes[index] + "");
					}

					System.err.println("");
					return 0;
				}

				if (editionCode == AppConstants.editionCodes[index]) {
					break;
				}

				++index;
			}

			return AppConstants.editionCodes[index];
		}
	}

	// maps each one- or two-character token to its index in the table
	private static int[] parseChars(String input) {
		int[] results = new int[16];
		int position = 0;

		// Tokens are tried two characters first, then one. The index goes into slot i while
		// position advances by the matched length, and the method returns once no character is
		// left at position.
		for(int i = 0; i < input.length(); ++i) {
			String token;
			try {
				token = input.substring(position, position + 2);
			} catch (IndexOutOfBoundsException e) {
				try {
					token = input.substring(position, position + 1);
				} catch (IndexOutOfBoundsException e1) {
					return results;
				}
			}

			for(int j = 0; j < 256; ++j) {
				int length;
				boolean matches;
				if ((length = charTable[j].length()) == 1) {
					matches = charTable[j].charAt(0) == token.charAt(0);
				} else if (length != 2 || token.length() != 2) {
					matches = false;
				} else {
					matches = charTable[j].charAt(0) == token.charAt(0) && charTable[j].charAt(1) == token.charAt(1);
				}

				if (matches) {
					results[i] = j;
					if (results[i] < 0) {
						results[i] += 256;
					}

					position += length;
					break;
				}
			}
		}

		return results;
	}
}
