// The pay points; index = purchase - 1: next restaurant, clear debt, all decorations, gift pack, all dishes +1 level.
public class PayData {
	public static String[] names = { "开启新关卡", "清除负债", "购买装饰", "超值大礼包", "菜品升级" };
	public static String[] codes = { "001", "002", "003", "004", "005" };
	public static String[] amounts = { "200", "200", "200", "400", "200" };
}
