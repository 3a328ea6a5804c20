/*
 * Replaces the daily stock tables from CSV files fetched over FTP. loadCSV downloads the Ornament,
 * Stone and Attribute files, deletes every row of OrnamentDetails, StoneDetails and
 * AttributeDetails, reloads each table from its file, then calls four stored procedures in
 * sequence. Everything runs in one transaction on the inventory transaction manager, and the fill
 * methods turn any failure into a RuntimeException so deletes and inserts roll back together. Each
 * fill method reads the header row as the property names for the columns and saves every parsed
 * row as the id of a new entity.
 */
package com.acme.inventory.service.conversion;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.bean.ColumnPositionMappingStrategy;
import au.com.bytecode.opencsv.bean.CsvToBean;

import com.acme.common.service.FTPFileSender;
import com.acme.inventory.core.persistence.dailyConversion.AttributeDetails;
import com.acme.inventory.core.persistence.dailyConversion.AttributeDetailsId;
import com.acme.inventory.core.persistence.dailyConversion.OrnamentDetails;
import com.acme.inventory.core.persistence.dailyConversion.OrnamentDetailsId;
import com.acme.inventory.core.persistence.dailyConversion.StoneDetails;
import com.acme.inventory.core.persistence.dailyConversion.StoneDetailsId;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CsvLoaderImpl implements CsvLoader {

    private InventoryDataRepository inventoryDataRepository;

    /**
     * The three database names come from configuration and are passed as quoted string arguments
     * to the stored procedures.
     */
    @Value("${HIBERNATE_DAILYSTOCK_INVENTORY_DB}")
    private String inventory_database_name;

    @Value("${HIBERNATE_DAILYSTOCK_MEDIATOR_DB}")
    private String mediator_database_name;

    @Value("${HIBERNATE_DAILYSTOCK_SCM_DB}")
    private String scm_database_name;

    @Autowired
    private FTPFileSender ftpService;

    @Autowired
    public CsvLoaderImpl(final InventoryDataRepository inventoryDataRepository, final FTPFileSender ftpService) {
        this.inventoryDataRepository = inventoryDataRepository;
        this.ftpService = ftpService;
    }

    /**
     * Any RuntimeException from the deletes, fills or procedures escapes this method and rolls the
     * whole transaction back.
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void loadCSV(final List<String> requestFileNames, final List<String> validationMessages) {
        File ornamentDetailsFile = null;
        File stoneDetailsFile = null;
        File attributeDetailsFile = null;
        try {
            for (String fileName : requestFileNames) {
                // Files are picked by name prefix. When several names share a prefix, the last one
                // wins, and names with no known prefix are ignored. A type with no file stays
                // null, so its fill method fails and the whole load rolls back.
                if (fileName.startsWith("Ornament")) {
                    ornamentDetailsFile = ftpService.download("DailyStock", fileName, false);
                }
                if (fileName.startsWith("Stone")) {
                    stoneDetailsFile = ftpService.download("DailyStock", fileName, false);
                }
                if (fileName.startsWith("Attribute")) {
                    attributeDetailsFile = ftpService.download("DailyStock", fileName, false);
                }
            }
            // All three tables are emptied before any file is loaded. A bad file makes its fill
            // method throw, so the deletes and the other loads roll back.
            String sqlQuery1 = "delete From OrnamentDetails ";
            String sqlQuery2 = "delete From StoneDetails ";
            String sqlQuery3 = "delete From AttributeDetails ";
            // One Query variable is reused; each HQL delete has no condition, so it removes every
            // row of its entity.
            Query hqlQuery = inventoryDataRepository.createQuery(sqlQuery1);
            hqlQuery.executeUpdate();
            hqlQuery = inventoryDataRepository.createQuery(sqlQuery2);
            hqlQuery.executeUpdate();
            hqlQuery = inventoryDataRepository.createQuery(sqlQuery3);
            hqlQuery.executeUpdate();

            fillOrnamentDetails(ornamentDetailsFile);
            fillStoneDetails(stoneDetailsFile);
            fillAttributeDetails(attributeDetailsFile);
            // The procedures run only after all three tables are reloaded, inside the same
            // transaction, so a failing call also undoes the reload.
            callDailyStockStoredProcedures();
            // The success message is added only when every step above completed.
            validationMessages.add("Data Imported Successfully");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void fillOrnamentDetails(File ornamentDetailsFile) {

        CSVReader csvReader = null;

        try {
            // The file is read as comma-separated with the platform default charset.
            csvReader = new CSVReader(new FileReader(ornamentDetailsFile), ',');
            // The header row is read first, so it is not parsed as data, and its names become the
            // property mapping: each header must name an OrnamentDetailsId property, in the file's
            // column order.
            String[] headerRow = csvReader.readNext();
            ColumnPositionMappingStrategy strat = new ColumnPositionMappingStrategy();
            strat.setType(OrnamentDetailsId.class);
            String[] columns = headerRow;
            strat.setColumnMapping(columns);
            CsvToBean<OrnamentDetailsId> csvToBean = new CsvToBean<OrnamentDetailsId>();
            List<OrnamentDetailsId> list = csvToBean.parse(strat, csvReader);
            for (OrnamentDetailsId ornamentDetailsId : list) {
                OrnamentDetails ornamentDetails = new OrnamentDetails();
                ornamentDetails.setId(ornamentDetailsId);
                // Flushing after each save sends that insert at once, so a failing row raises its
                // error inside this try and is wrapped.
                inventoryDataRepository.save(ornamentDetails);
                inventoryDataRepository.flush();
            }
            csvReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The wrapped exception is rethrown unchecked, so the transaction rolls back.
            try {
                // The rethrown message carries this prefix plus the original message, and the
                // original exception is kept as the cause.
                throw new Exception("Error occured while executing file. " + e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
                throw new RuntimeException(e1.getMessage(), e);
            }
        } finally {
            // The finally block closes the reader also when parsing fails.
            closeQuietly(csvReader);
        }
    }

    /**
     * Same steps as fillOrnamentDetails, mapping rows onto StoneDetailsId and saving StoneDetails.
     */
    private void fillStoneDetails(File stoneDetailsFile) {
        CSVReader csvReader = null;

        try {
            csvReader = new CSVReader(new FileReader(stoneDetailsFile), ',');
            String[] headerRow = csvReader.readNext();
            ColumnPositionMappingStrategy strat = new ColumnPositionMappingStrategy();
            strat.setType(StoneDetailsId.class);
            String[] columns = headerRow;
            strat.setColumnMapping(columns);
            CsvToBean<StoneDetailsId> csvToBean = new CsvToBean<StoneDetailsId>();
            List<StoneDetailsId> list = csvToBean.parse(strat, csvReader);
            for (StoneDetailsId stoneDetailsId : list) {
                StoneDetails stoneDetails = new StoneDetails();
                stoneDetails.setId(stoneDetailsId);
                inventoryDataRepository.save(stoneDetails);
                inventoryDataRepository.flush();
            }
            csvReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                throw new Exception("Error occured while executing file. " + e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
                throw new RuntimeException(e1.getMessage(), e);
            }
        } finally {
            closeQuietly(csvReader);
        }
    }

    /**
     * Same steps again for AttributeDetailsId rows saved as AttributeDetails.
     */
    private void fillAttributeDetails(File attributeDetailsFile) {
        CSVReader csvReader = null;

        try {
            csvReader = new CSVReader(new FileReader(attributeDetailsFile), ',');
            String[] headerRow = csvReader.readNext();
            ColumnPositionMappingStrategy strat = new ColumnPositionMappingStrategy();
            strat.setType(AttributeDetailsId.class);
            String[] columns = headerRow;
            strat.setColumnMapping(columns);
            CsvToBean<AttributeDetailsId> csvToBean = new CsvToBean<AttributeDetailsId>();
            List<AttributeDetailsId> list = csvToBean.parse(strat, csvReader);
            for (AttributeDetailsId attributeDetailsId : list) {
                AttributeDetails attributeDetails = new AttributeDetails();
                attributeDetails.setId(attributeDetailsId);
                inventoryDataRepository.save(attributeDetails);
                inventoryDataRepository.flush();
            }
            csvReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                throw new Exception("Error occured while executing file. " + e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
                throw new RuntimeException(e1.getMessage(), e);
            }
        } finally {
            closeQuietly(csvReader);
        }
    }

    /**
     * Close errors are only printed, so they never replace an exception already leaving the try
     * block.
     */
    private void closeQuietly(CSVReader csvReader) {
        if (csvReader != null) {
            try {
                csvReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls Part1 to Part4 strictly in order, each as a native SQL statement with the configured
     * database names inserted as quoted arguments.
     */
    private void callDailyStockStoredProcedures() {

        Query hqlQuery1 = inventoryDataRepository
                .createSQLQuery("CALL Import_LabelsAndOrders_Part1('" + inventory_database_name + "','"
                        + mediator_database_name + "')");
        hqlQuery1.executeUpdate();

        hqlQuery1 = inventoryDataRepository
                .createSQLQuery("CALL Import_LabelsAndOrders_Part2('" + inventory_database_name + "')");
        hqlQuery1.executeUpdate();

        hqlQuery1 = inventoryDataRepository.createSQLQuery(
                "CALL Import_LabelsAndOrders_Part3('" + inventory_database_name + "','" + scm_database_name + "','"
                        + mediator_database_name + "')");
        hqlQuery1.executeUpdate();

        hqlQuery1 = inventoryDataRepository
                .createSQLQuery("CALL Import_LabelsAndOrders_Part4('" + inventory_database_name + "','"
                        + scm_database_name + "')");
        hqlQuery1.executeUpdate();
    }
}
