package com.acme.common.service.model.documentConversion;

/** Master rows passed along with documents to export. */
public class MastersViewModel {

}
