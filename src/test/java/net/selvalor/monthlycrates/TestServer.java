/*
 * Keeps the one server for every test class and gives tests helpers to write crate files, run
 * console lines, and read back chat and loaded crates. run, received and crate use the static
 * server field, so get must have run first, as each test class does in @BeforeAll.
 */
package net.selvalor.monthlycrates;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.selvalor.monthlycrates.struct.MonthlyCrate;

import org.bukkit.standin.StandInServer;

/**
 * The stand-in server with the plug-in enabled, once per JVM as on a real host, in target/test-server. Before the
 * enable, an enabled crate "seeded" and a disabled one "-skipped" are put in the crate folder. Admin is an op.
 */
final class TestServer {
    static final File CRATES = new File("target/test-server/plugins/MonthlyCrates/MonthlyCrates");
    private static StandInServer server;

    /**
     * synchronized, so concurrent first calls still boot only one server.
     */
    static synchronized StandInServer get() throws Exception {
        if (server == null) {
            if (CRATES.getParentFile().exists()) {
                try (Stream<File> files = Files.walk(CRATES.getParentFile().toPath()).map(Path::toFile)) {
                    // Reverse order puts files before the folders that hold them, since
                    // File.delete cannot remove a folder that is not empty.
                    files.sorted(Comparator.reverseOrder()).forEach(File::delete);
                }
            }
            // The crate files are written before the start so that the enable finds them.
            CRATES.mkdirs();
            String crate = "Item:\n  Display:\n    Name: '&6Seeded'\n    Lore: []\n  Material: CHEST\n  Glowing: false\n";
            write("seeded.yml", crate);
            write("-skipped.yml", crate);
            server = StandInServer.start(new File("target/test-server"));
            run("join Admin", "op Admin");
        }
        return server;
    }

    static void write(String name, String contents) throws IOException {
        Files.write(new File(CRATES, name).toPath(), contents.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs console lines, after forgetting what reached the players before. */
    static void run(String... lines) {
        // Clearing first is what limits received to the output of these lines.
        server.getOnlinePlayers().forEach(player -> player.getReceived().clear());
        for (String line : lines) server.handle(line);
    }

    /** What reached the player in the last run, colours stripped; sounds as "sound NAME". */
    static List<String> received(String player) {
        return server.getPlayer(player).getReceived();
    }

    static MonthlyCrate crate(String name) {
        return MonthlyCratesPlugin.getInstance().getMonthlyCrateManager().getMonthlyCrate(name);
    }
}
