package com.acme.common.core.component;

import org.springframework.stereotype.Component;

/**
 * The display formats valid in the application; no format is read by the inventory code yet.
 */
@Component
public class FormattingIdentity {

}
