public final class XorCodec {

	// XORs data with the repeating key and writes each result as four decimal digits
	public static String xorEncode(String data, String key) {
		int[] charCodes = new int[data.length()];
		String result = "";
		String custom = "";
		int i = 0;
		int j = 0;
		while (i < data.length()) {
			if (j == key.length()) {
				j = 0;
			}
			// The key repeats, so data "AB" with key "B" gives 3 then 0.
			charCodes[i] = data.charAt(i) ^ key.charAt(j);
			i++;
			j++;
		}
		for (int k = 0; k < data.length(); k++) {
			// Pads to four digits, so 3 becomes "0003".
			if (charCodes[k] < 10) {
				custom = "000" + charCodes[k];
			} else if (charCodes[k] < 100) {
				custom = "00" + charCodes[k];
			} else if (charCodes[k] < 1000) {
				custom = "0" + charCodes[k];
			}
			result += custom;
		}
		return result;
	}
}
