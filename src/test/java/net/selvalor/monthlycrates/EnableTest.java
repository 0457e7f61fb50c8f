/*
 * Checks what enabling the plug-in leaves on the shared server: the example crate written as the
 * disabled file -example.yml, the seeded crate loaded, no crate loaded from a minus-prefixed file,
 * and each command label and alias in the server's command map.
 */
package net.selvalor.monthlycrates;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.Test;

class EnableTest {

    @Test
    void enableWritesTheExampleLoadsEnabledCratesAndRegistersTheCommands() throws Exception {
        StandInServer server = TestServer.get();

        assertTrue(new File(TestServer.CRATES, "-example.yml").isFile());
        assertTrue(MonthlyCratesPlugin.getInstance().getMonthlyCrateManager().isMonthlyCrate("seeded"));
        assertFalse(MonthlyCratesPlugin.getInstance().getMonthlyCrateManager().isMonthlyCrate("-skipped"));
        assertFalse(MonthlyCratesPlugin.getInstance().getMonthlyCrateManager().isMonthlyCrate("-example"));
        for (String label : new String[]{"monthlycrate", "monthlycrates", "crankedcrate", "cc", "viewcrateopen"}) {
            assertNotNull(server.getCommandMap().getCommand(label), label);
        }
    }
}
