package com.acme.common.service.model.documentConversion;

/** Master detail rows passed along with documents to export. */
public class MasterDetailsViewModel {

}
