/*
 * Checks IOConfigManager's download settings and IOHelper's chunked copy. It covers the configured
 * path and sizes for download.relatorios, the defaults of 10240 and 1024 for an entry without
 * sizes, null paths for unconfigured entries, and a byte-for-byte copy of a file under the
 * configured path.
 */
package br.com.bravatro.framework.foundation.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DownloadTest {

	@Test
	public void configuredDownloadIsCopiedByteForByte() throws Exception {
		IOConfigManager config = IOConfigManager.getInstance();
		String path = config.getPath("download.relatorios");
		assertEquals(new File("src/test/resources").getPath(), path);

		File file = new File(path, "messages_en.properties");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A write size of 4 and a read size of 3 do not line up, so the byte comparison also
		// covers reads that span write chunks.
		IOHelper.writeFileToStream(out, file.getPath(), config.getWriteChunkSize("download.relatorios"),
				config.getReadChunkSize("download.relatorios"));
		out.flush();
		assertArrayEquals(Files.readAllBytes(file.toPath()), out.toByteArray());
	}

	@Test
	public void chunkSizesAndPathFallBack() {
		IOConfigManager config = IOConfigManager.getInstance();
		assertEquals(Integer.valueOf(4), config.getWriteChunkSize("download.relatorios"));
		assertEquals(Integer.valueOf(3), config.getReadChunkSize("download.relatorios"));

		assertNull(config.getPath("download.ausente"));
		assertEquals(Integer.valueOf(10240), config.getWriteChunkSize("download.ausente"));
		assertEquals(Integer.valueOf(1024), config.getReadChunkSize("download.ausente"));

		assertNull(config.getPath("download.desconhecido"));
	}
}
