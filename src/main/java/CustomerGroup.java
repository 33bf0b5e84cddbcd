/*
 * Bundles the data for one customer task, tagged by an integer type. Each constructor stores only
 * the fields its type codes use and leaves them all unset for any other type. Type 0 holds owner,
 * guests and a countdown; 1 and 5 a target room; 2 and 3 target, dish and kitchen; 4 target and
 * dish; 6 desk, dish and guests; 7 and 8 an owner.
 */
import java.util.Random;
import java.util.Vector;

public class CustomerGroup {
	public int type;
	public Room target;
	public Room kitchen;
	public Room desk;
	public Dish orderedDish;
	public Customer owner;
	public Vector guests;
	public int count;
	public int state;
	public int index;
	public int delay = 0;
	public static Random random = new Random();
	public int duration = 15;

	public CustomerGroup(int type, Customer customer, Vector guestList, int timeout) {
		this.type = type;
		switch (this.type) {
		case 0:
			this.owner = customer;
			this.guests = guestList;
			// The timeout argument lands in count, not in delay or duration.
			this.count = timeout;
			break;
		}
	}

	public CustomerGroup(int type, Room target) {
		this.type = type;
		switch (this.type) {
		case 1:
		case 5:
			this.target = target;
			break;
		}
	}

	public CustomerGroup(int type, Room target, Dish orderedDish, Room kitchen) {
		this.type = type;
		switch (this.type) {
		case 2:
		case 3:
			this.target = target;
			this.orderedDish = orderedDish;
			this.kitchen = kitchen;
			break;
		}
	}

	public CustomerGroup(int type, Room target, Dish orderedDish) {
		this.type = type;
		switch (this.type) {
		case 4:
			this.target = target;
			this.orderedDish = orderedDish;
			break;
		}
	}

	public CustomerGroup(int type, Vector guestList, Dish orderedDish, Room desk) {
		this.type = type;
		switch (this.type) {
		case 6:
			this.desk = desk;
			// Copies the guest list element by element, so later changes to the caller's Vector do
			// not reach this group.
			this.guests = new Vector();
			for (int i = 0; i < guestList.size(); i++) {
				this.guests.addElement(guestList.elementAt(i));
			}
			this.orderedDish = orderedDish;
			break;
		}
	}

	public CustomerGroup(int type, Customer customer) {
		this.type = type;
		switch (this.type) {
		case 7:
		case 8:
			this.owner = customer;
			break;
		}
	}
}
