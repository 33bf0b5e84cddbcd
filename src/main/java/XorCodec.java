public final class XorCodec {

	// XORs data with the repeating key and writes each result as four decimal digits
	public static String xorEncode(String data, String key) {
		String keyStr = key;
		int[] charCodes = new int[data.length()];
		String result = "";
		String custom = "";
		int i = 0;
		int j = 0;
		while (i < data.length()) {
			if (j == keyStr.length()) {
				j = 0;
			}
			charCodes[i] = data.charAt(i) ^ keyStr.charAt(j);
			i++;
			j++;
		}
		for (int k = 0; k < data.length(); k++) {
			if (charCodes[k] < 10) {
				custom = new StringBuffer("000").append(charCodes[k]).toString();
			} else if (charCodes[k] < 100) {
				custom = new StringBuffer("00").append(charCodes[k]).toString();
			} else if (charCodes[k] < 1000) {
				custom = new StringBuffer("0").append(charCodes[k]).toString();
			}
			result = new StringBuffer(String.valueOf(result)).append(custom).toString();
		}
		return result;
	}
}
