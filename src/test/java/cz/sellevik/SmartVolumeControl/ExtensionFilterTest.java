package cz.sellevik.SmartVolumeControl;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** Backup restore lists only the "*.svc" files of the backup folder through ExtensionFilter. */
public class ExtensionFilterTest {
	@Test public void backupListKeepsOnlySvcFiles() throws Exception {
		File dir = Files.createTempDirectory("backups").toFile();
		for (String name : new String[] { "a.svc", "b.svc.tmp", "csvc", "d.SVC" })
			new File(dir, name).createNewFile();
		String[] listed = dir.list(new ExtensionFilter("svc"));
		assertEquals(Arrays.asList("a.svc"), Arrays.asList(listed));
	}
}
