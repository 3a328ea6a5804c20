package com.acme.common.service;

import org.springframework.stereotype.Service;

/** Common service bean; its only user (PacketwiseReportServiceImpl) injects it but calls no method of it. */
@Service
public class CommonService {

}
