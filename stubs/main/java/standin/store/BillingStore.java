package standin.store;

import java.util.HashSet;

/**
 * Stand-in for the app store's billing service. It answers unpaid: no purchase completes unless
 * a test has called setPaid for that SKU, and then exactly one purchase of it completes.
 */
public class BillingStore
{
	private static final HashSet<String> paid = new HashSet<String>();

	public static synchronized void setPaid(String sku)
	{
		paid.add(sku);
	}

	/**
	 * Returns whether the purchase of sku completed.
	 */
	public static synchronized boolean purchase(String sku)
	{
		return paid.remove(sku);
	}
}
