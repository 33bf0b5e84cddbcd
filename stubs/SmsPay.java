import javax.microedition.midlet.MIDlet;

// Stand-in for the SMS billing service, outside code that can't be had here.
// It sends no message and answers unpaid; only a test's own call to setPaid makes it answer paid.
public class SmsPay {
	static boolean paid = false;

	public static boolean pay(MIDlet midlet, Object screen, String name, String service, String channel, String code, String type, String amount) {
		return paid;
	}

	// The service's own record of a paid code; nothing to keep here.
	public static void record(String code, int state) {
	}

	public static void setPaid(boolean answer) {
		paid = answer;
	}
}
