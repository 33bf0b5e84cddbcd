import java.util.Vector;

import javax.microedition.midlet.MIDlet;

// Stand-in for the SMS billing service, outside code that can't be had here.
// It sends no message and answers unpaid; only a test's own call to setPaid makes it answer paid.
public class SmsPay {
	static boolean paid = false;
	static Vector records = new Vector();

	public static boolean pay(MIDlet midlet, Object screen, String name, String service, String channel, String code, String type, String amount) {
		return paid;
	}

	public static void record(String code, int state) {
		records.addElement(code);
	}

	public static void setPaid(boolean answer) {
		paid = answer;
	}
}
