package standin.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad network: it shows nothing and records each ad asked for ("banner",
 * "interstitial").
 */
public class AdNetwork
{
	public static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());

	public static void show(String kind)
	{
		shown.add(kind);
	}
}
