package com.ericsson.clitool.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ericsson.clitool.gui.CLIContext;
import com.ericsson.clitool.gui.UIPropertiesUtil;

/**
 * Loading a script in the connect dialog: the script's preamble settings are offered for import
 * with the passwords masked, and imported where the connect dialog and the login read them (the
 * selected NE, the user, the enable and view_user passwords).
 */
public class ScriptUtilTest {

  @Test
  public void preambleSettingsAreImportedForTheLogin() throws Exception {
    File file = File.createTempFile("script", ".cli");
    file.deleteOnExit();
    Files.write(file.toPath(), Arrays.asList("# node 7", "$NE_IP_ADDRESS=10.0.0.7", "$USER_NAME=admin",
        "$PASSWORD=enablepw", "$VIEW_USER_PASSWORD=viewpw", "show version"));

    List<ScriptCommand> infos = ScriptUtil.getPreambleInfos(file.getPath());
    // Four $ lines, so there is something to offer.
    assertFalse(ScriptUtil.noPreambleInfos(infos));
    String question = ScriptUtil.appendPreambleInfo(infos);
    assertTrue(question, question.contains("10.0.0.7") && question.contains("admin"));
    // The passwords must not appear in the question the dialog shows.
    assertFalse(question, question.contains("enablepw") || question.contains("viewpw"));

    // Imports into the shared CLIContext and UIPropertiesUtil instances; the values stay set for
    // later tests in the same JVM.
    ScriptUtil.importSettings(infos);
    CLIContext ctx = CLIContext.getInstance();
    assertEquals("10.0.0.7", ctx.getContextString(CLIContext.CTX_SELECTED_NE));
    assertEquals("admin", UIPropertiesUtil.getInstance().getUser());
    assertEquals("enablepw", ctx.getContextString(CLIContext.CTX_PASSWORD));
    assertEquals("viewpw", ctx.getContextString(CLIContext.CTX_VIEWUSER_PASSWORD));
  }
}
