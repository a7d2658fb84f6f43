package no.dravivio.client.appl.license;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

public final class EnhancedLicenseOperation
{
	private static String TIP_TEMPLATE = "<html><h4>License Missing:</h4>%s</html>";

	/**
	 * Returns the most severe status and an HTML tooltip listing every license name, or a null tip
	 * when no message carries a name. An empty list gives OK and a null tip.
	 */
	public static Map.Entry<LicenseStatus, String> calculateHighestSeverityAndTooltip(List<LicenseNotificationMessage> result)
	{
		LicenseStatus highestSeverity = LicenseStatus.OK;
		String tip = null;

		StringBuilder temp = new StringBuilder();
		for (LicenseNotificationMessage message : result)
		{
			/*
				 * Ranking of severity:
				 * 1. ERROR
				 * 2. WARNING 
				 * 3. OK
				 *  
				 */
			switch (message.getStatus())
			{
			case ERROR:
				highestSeverity = LicenseStatus.ERROR;
				break;
			case WARNING:
				if (highestSeverity != LicenseStatus.ERROR)
				{
					highestSeverity = LicenseStatus.WARNING;
				}
				break;
			// OK never lowers a status already raised to ERROR or WARNING.
			case OK:
				if (highestSeverity != LicenseStatus.ERROR && highestSeverity != LicenseStatus.WARNING)
				{
					highestSeverity = LicenseStatus.OK;
				}
				break;
			// Other statuses such as LEGACY or EDITED are kept only while nothing worse is seen,
			// so the last one seen wins among them.
			default:
				if (highestSeverity != LicenseStatus.ERROR && highestSeverity != LicenseStatus.WARNING)
				{
					highestSeverity = message.getStatus();
				}
				break;
			}

			//Always add the missing license to the list - even it the status is OK
			if (message.getLicenseName() != null)
			{
				//Build html tip text
				temp.append("<br/>");
				temp.append(message.getLicenseName());
			}
		}

		//Set tip if missing license is found
		if (temp.length() > 0)
		{
			// For names "A" and "B" this gives "<html><h4>License
			// Missing:</h4><br/>A<br/>B</html>".
			tip = String.format(TIP_TEMPLATE, temp.toString());
		}
		return new AbstractMap.SimpleImmutableEntry<LicenseStatus, String>(highestSeverity, tip);
	}
}
