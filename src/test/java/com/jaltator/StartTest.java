/*
 * Launches a second JVM with the same java binary and classpath as the test run, going through the
 * loader's Launch class into the client main for 20 ticks, once for each loader name. The config
 * directory is pointed at a temporary folder. The merged output must show that the mod loaded,
 * registered its menu key and ran all 20 ticks, and the config file must then exist.
 */
package com.jaltator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Runs the README's start command (the game stand-in's main through the loader) with each loader. */
class StartTest {
	@TempDir Path config;

	@ParameterizedTest
	@ValueSource(strings = {"fabric", "forge"})
	void theModStartsThroughEachLoader(String loader) throws Exception {
		// Errors are merged into standard output, so one stream holds the whole log, and every
		// assertion prints it on failure.
		ProcessBuilder start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-Xshare:off", "-Dtactile.loader=" + loader, "-Dtactile.configDir=" + config,
			"-cp", System.getProperty("java.class.path"),
			"net.fabricmc.loader.impl.launch.Launch", "net.minecraft.client.main.Main", "--ticks", "20")
			.redirectErrorStream(true);
		// Selects OpenAL Soft's null backend, so the child needs no audio device.
		start.environment().put("ALSOFT_DRIVERS", "null");
		Process game = start.start();
		// All of the output is read before waitFor, so the child never blocks writing into a full
		// pipe while the test waits for it to exit.
		String out = new String(game.getInputStream().readAllBytes());
		assertEquals(0, game.waitFor(), out);
		assertTrue(out.contains("Tactile loaded."), out);
		assertTrue(out.contains("keys registered: [key.tactile.menu]"), out);
		assertTrue(out.contains("ticks run: 20"), out);
		assertTrue(Files.exists(config.resolve("tactile.json")));
	}
}
