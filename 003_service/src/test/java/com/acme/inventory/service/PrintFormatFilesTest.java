/*
 * Checks how LabelWiseStockService handles JasperReports print formats. A jrxml is uploaded,
 * compiled, stored in GridFS under its file name and the company code, and read back compiled.
 * Stored files are told apart by the report name inside them, which reportName reads after loading
 * the compiled object. A second store under the same file name replaces the first, and a format
 * that fails to load or compile leaves the stored one as it was. The format file names kept on
 * item groups are listed and cleared.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.ItemClassificationGroup;
import com.mongodb.gridfs.GridFSDBFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.junit.jupiter.api.Test;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.gridfs.GridFsOperations;
import org.springframework.mock.web.MockMultipartFile;

/** The print-format files of LabelWiseStockService, compiled into GridFS, and the groups' format file names. */
class PrintFormatFilesTest {

	private final LabelWiseStockService service = ServiceContext.bean(LabelWiseStockService.class);

	/**
	 * A one-band report with a single text field. The name attribute identifies the compiled file,
	 * and the expression decides whether it compiles.
	 */
	private static MockMultipartFile jrxml(String fileName, String reportName, String expression) {
		String text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"" + reportName
				+ "\" pageWidth=\"200\" pageHeight=\"50\" columnWidth=\"200\" leftMargin=\"0\" rightMargin=\"0\" topMargin=\"0\" bottomMargin=\"0\">"
				+ "<title><band height=\"20\"><textField><reportElement x=\"0\" y=\"0\" width=\"200\" height=\"20\"/>"
				+ "<textFieldExpression><![CDATA[" + expression + "]]></textFieldExpression></textField></band></title></jasperReport>";
		// Both the part name and the original file name are the file name.
		return new MockMultipartFile(fileName, fileName, "text/xml", text.getBytes(StandardCharsets.UTF_8));
	}

	private static String reportName(GridFSDBFile file) throws Exception {
		return ((JasperReport) JRLoader.loadObject(file.getInputStream())).getName();
	}

	/**
	 * Counts GridFS files for the file name and the current tenant's company, so a replaced format
	 * counts once.
	 */
	private static long stored(String fileName) {
		TenantIdentity tenant = ServiceContext.bean(TenantIdentity.class);
		return ServiceContext.bean(GridFsOperations.class).find(new Query(Criteria.where("metadata.formatFileName").is(fileName)
				.and("metadata.compCode").is(tenant.getCompCode()))).size();
	}

	@Test
	void uploadsCompilesStoresAndReplacesFormats() throws Exception {
		ServiceContext.newTenant(2026);
		assertTrue(service.uploadCriStkRptPrintFormat(jrxml("stock.jrxml", "stock", "\"Stock \" + 1")));
		assertTrue(service.uploadCriStkRptPrintFormat(jrxml("labels.jrxml", "labels", "\"Labels\"")));
		// Stores stock.jrxml a second time, under the report name stockV2.
		assertTrue(service.saveCompiledJapserFileToMongoDb(jrxml("stock.jrxml", "stockV2", "\"Stock\"")));

		// The later store replaced the first: the name read back is stockV2, and only one file is
		// kept.
		assertEquals("stockV2", reportName(service.getCompiledFileFromMongoDb("stock.jrxml")));
		assertEquals("labels", reportName(service.getCompiledFileFromMongoDb("labels.jrxml")));
		assertEquals(1, stored("stock.jrxml"));
		// The upload also writes the jrxml source under criBasedstkRptPrinting in the FTP home.
		File uploaded = new File(StandIns.ftpHome(), "criBasedstkRptPrinting/labels.jrxml");
		assertTrue(Files.readString(uploaded.toPath()).contains("name=\"labels\""));
		ServiceContext.newTenant(2026);
		// Under a new tenant, stock.jrxml is not found.
		assertNull(service.getCompiledFileFromMongoDb("stock.jrxml"));
	}

	@Test
	void aBadFormatIsNotStored() throws Exception {
		ServiceContext.newTenant(2026);
		// A valid format is stored first so the failed store below can be shown to leave it in
		// place.
		assertTrue(service.saveCompiledJapserFileToMongoDb(jrxml("bad.jrxml", "bad", "\"Bad\"")));
		// noSuchVariable is not defined in the report, so compilation fails.
		AcmeException e = assertThrows(AcmeException.class,
				() -> service.saveCompiledJapserFileToMongoDb(jrxml("bad.jrxml", "bad2", "noSuchVariable + 1")));
		assertTrue(e.getMessage().startsWith("Error In File Compilation"));
		assertEquals("bad", reportName(service.getCompiledFileFromMongoDb("bad.jrxml")));

		// Text that is not XML fails already at loading, and nothing is stored.
		e = assertThrows(AcmeException.class, () -> service.saveCompiledJapserFileToMongoDb(
				new MockMultipartFile("notes.jrxml", "notes.jrxml", "text/plain", "not xml".getBytes())));
		assertTrue(e.getMessage().startsWith("Error In File Loading"));
		assertEquals(0, stored("notes.jrxml"));
	}

	@Test
	void listsAndClearsTheGroupsFormatFileNames() {
		ServiceContext.newTenant(2026);
		InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
		for (int code = 1; code <= 3; code++) {
			ItemClassificationGroup group = Masters.group(code, 0, "Group" + code, 1);
			// Group 3 gets an empty name.
			group.setPrintingFileForLabelingImgs(code == 3 ? "" : "format" + code + ".jasper");
			generic.update(group);
		}

		// Only groups with a nonempty file name are listed.
		assertEquals(Map.of(1, "format1.jasper", 2, "format2.jasper"), service.getPrintingFormatFileListData().stream()
				.collect(Collectors.toMap(row -> (Integer) row.get("itemGrpCode"), row -> (String) row.get("formatFileName"))));
		service.deletePrintingFormatFile(1);
		// Group 99 does not exist, and the call raises nothing.
		service.deletePrintingFormatFile(99);
		assertEquals(1, service.getPrintingFormatFileListData().size());
		// Group 1 still comes back with an empty file name, so deleting clears the name without
		// removing the group.
		assertEquals(Map.of(1, "", 2, "format2.jasper"), service.getPrintingFormatFileName(List.of(1, 2)).stream()
				.collect(Collectors.toMap(row -> (Integer) row.get("code"), row -> (String) row.get("fileName"))));
	}
}
