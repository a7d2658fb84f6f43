/*
 * Reads a workflow XML resource into a FormWizardModel. Each attribute of the workflow element
 * becomes a model property, and each form element becomes an AxxFormModel added to the model in
 * document order. parseDocument stores the target model in a field that the handler reads during
 * the parse, so one parser must not fill two models at once.
 */
package no.dravivio.client.appl.formwizard;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.ResourceRepository;
import no.dravivio.common.xml.AxxSimpleXmlParser;
import no.dravivio.common.xml.DocHandler;

import org.xml.sax.helpers.DefaultHandler;

public class WorkflowParser
{
	private FormWizardModel model;

	private class Handler extends DefaultHandler implements DocHandler
	{
		public void startElement(String tag, Map<String, String> h) throws Exception
		{
			if (tag.equals("workflow"))
			{
				Iterator<String> iter = h.keySet().iterator();
				while (iter.hasNext())
				{
					Object key = iter.next();
					WorkflowParser.this.model.setProperty(key, h.get(key));
				}
			}
			//----[ Forms ]------------------------------------------------------------------------------------------
			else if (tag.equals("form"))
			{
				// The form's file attribute gives the address the form model is built from.
				String file = h.get("file");
				AxxFormModel formModel = new AxxFormModel(new Address(file));

				WorkflowParser.this.model.add(formModel);
			}
		}

		public void endElement(String tag) throws Exception
		{
		}

		public void text(String text) throws Exception
		{
		}
	}

	public void parseDocument(URL file, FormWizardModel model) throws Exception
	{
		this.model = model;

		ResourceRepository res = ResourceRepository.getInstance();

		// Only the URL's path part is used, and it is looked up through the resource repository.
		InputStream stream = res.getResourceInputStream(file.getFile());
		// No charset is given, so the platform default decodes the bytes.
		Reader reader = new InputStreamReader(stream);

		AxxSimpleXmlParser p = new AxxSimpleXmlParser();
		p.parse(new Handler(), reader);

		// Closing the reader also closes the underlying stream.
		reader.close();
	}
}
