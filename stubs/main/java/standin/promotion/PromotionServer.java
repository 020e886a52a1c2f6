package standin.promotion;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the promotion server: it serves the list in promotions.json (stubs/main/resources)
 * from the class path, with no network.
 */
public class PromotionServer
{
	/**
	 * The list as JSON: {"version": n, "promotions": [{"packageName": ..., ...}, ...]}.
	 */
	public static String getPromotions()
	{
		try (InputStream in = PromotionServer.class.getResourceAsStream("promotions.json"))
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
}
