import javax.microedition.midlet.MIDlet;

// Stand-in for the SMS billing service's context, outside code that can't be had here: it only keeps the MIDlet.
public class PayContext {
	static MIDlet midlet;

	public static void init(MIDlet m) {
		midlet = m;
	}
}
