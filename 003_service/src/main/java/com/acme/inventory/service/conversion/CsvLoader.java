/*
 * Contract for loading named CSV files and reporting the outcome into a message list.
 */
package com.acme.inventory.service.conversion;

import java.util.List;

public interface CsvLoader {

    void loadCSV(List<String> requestFileNames, List<String> validationMessages);

}
