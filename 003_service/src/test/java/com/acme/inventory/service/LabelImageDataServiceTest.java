/*
 * Stores five GridFS attachments once for the whole class, all named after a barcode that is new
 * on each run, and checks which ones LabelImageDataService picks by name, tenant code and module
 * code. The image test expects the Base64 of the matching attachment whose description sorts
 * first. The search test expects its results ordered by description.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.TextSearch;
import com.acme.inventory.service.report.LabelImageDataService;
import com.mongodb.BasicDBObject;
import com.mongodb.gridfs.GridFSDBFile;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.data.mongodb.gridfs.GridFsOperations;

/** A label's image as Base64 and the text search of the attachments kept in GridFS. */
class LabelImageDataServiceTest {

	/**
	 * nanoTime gives a new barcode on each run, so files left in GridFS by earlier runs never
	 * match the search prefix.
	 */
	private static final String BARCODE = "B" + System.nanoTime();
	private static final byte[] FRONT = image(1);
	private static final byte[] SIDE = image(2);

	private final LabelImageDataService service = ServiceContext.bean(LabelImageDataService.class);

	/**
	 * Fills 100 bytes with i times seed, cut to a byte, so seeds 1 and 2 give different contents
	 * and a decoded image shows which file came back.
	 */
	private static byte[] image(int seed) {
		byte[] bytes = new byte[100];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * seed);
		}
		return bytes;
	}

	private static void store(String fileName, byte[] bytes, int tenantCode, int moduleCode, String description) {
		ServiceContext.bean(GridFsOperations.class).store(new ByteArrayInputStream(bytes), fileName,
				new BasicDBObject("tenantCode", tenantCode).append("moduleCode", moduleCode).append("description", description));
	}

	@BeforeAll
	static void attachments() {
		ServiceContext.newTenant(2026);
		// Only this file and the next match tenant code 1, module 46 and the "th" name; each of
		// the other three misses one condition: module, tenant or the "th" suffix.
		store(BARCODE + "th.jpg", FRONT, 1, 46, "front");
		store(BARCODE + "th-side.jpg", SIDE, 1, 46, "a side");
		store(BARCODE + "th.png", FRONT, 1, 47, "another module");
		store(BARCODE + "th.gif", FRONT, 2, 46, "another tenant");
		store(BARCODE + ".jpg", FRONT, 1, 46, "no th");
	}

	private static TextSearch search(String words, List<Integer> modules) {
		TextSearch search = new TextSearch();
		search.setSearchStr(words);
		search.setModule(modules);
		return search;
	}

	@Test
	void givesTheFirstImageOfTheLabelByDescriptionAsBase64() {
		String base64 = service.getLabeledImageData(46, BARCODE);

		// The MIME decoder skips line breaks; "a side" sorts before "front", so SIDE is expected,
		// not FRONT.
		assertArrayEquals(SIDE, Base64.getMimeDecoder().decode(base64));
		// 100 bytes encode to 136 Base64 characters, so the text is expected in two lines, with a
		// break after the 76th character and one at the end.
		assertEquals('\n', base64.charAt(76));
		assertTrue(base64.endsWith("\n"));
	}

	@Test
	void searchKeepsTheTenantAndTheGivenModulesOnly() {
		List<GridFSDBFile> some = service.getAllFileAttachments(search(BARCODE + "th", List.of(46)));
		// An empty module list drops the module filter but keeps the tenant, so "another module"
		// joins while the tenant-2 file and the name without "th" stay out.
		List<GridFSDBFile> all = service.getAllFileAttachments(search(BARCODE + "th", List.of()));

		assertEquals(List.of("a side", "front"), some.stream().map(f -> f.getMetaData().get("description")).collect(Collectors.toList()));
		assertEquals(List.of("a side", "another module", "front"), all.stream().map(f -> f.getMetaData().get("description")).collect(Collectors.toList()));
		// An unknown barcode, or a module with no files, gives an empty string rather than null.
		assertEquals("", service.getLabeledImageData(46, "unknown" + BARCODE));
		assertEquals("", service.getLabeledImageData(48, BARCODE));
		// A null module list is expected to fail with an AcmeException whose message starts with
		// "Error".
		AcmeException e = assertThrows(AcmeException.class, () -> service.getAllFileAttachments(search(BARCODE, null)));
		assertTrue(e.getMessage().startsWith("Error"));
	}
}
