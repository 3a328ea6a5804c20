/*
 * Loads inventory entities of a given class that match a document owner code and a financial year,
 * using a Hibernate Criteria query built on the injected InventoryDataRepository. Before querying,
 * it inspects the class by reflection to decide where the two filter properties live. If they sit
 * inside an embedded id, it prefixes both property paths with "id.".
 */
package com.acme.inventory.data.repository;

import com.acme.inventory.core.persistence.document.BaseEntityForInventory;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EmbeddedId;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomInventoryLazyLoadingServiceImpl implements CustomInventoryLazyLoadingService {

	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	@Override
	public <T extends BaseEntityForInventory> Set<T> getData(Class<T> persisetnceClass, long documentOwnCode,int finYearCode) {
		// If introspection throws, addId stays false and the plain, unprefixed property paths are
		// used.
		boolean addId = false; 
		try {
			addId = addIdOrNot(persisetnceClass);
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		// entities with an embedded id keep these columns inside the "id" property
		String docOwnCode;
		String finYear;
		if(addId) {
			docOwnCode = "id."+"documentOwnCode";
			finYear = "id."+"finYearCode";
		} else {
			docOwnCode = "documentOwnCode";
			finYear = "finYearCode";
		}
		Criteria criteria = inventoryDataRepository.createCriteria(persisetnceClass);
		criteria.add(Restrictions.eq(docOwnCode, documentOwnCode));
		criteria.add(Restrictions.eq(finYear, finYearCode));
		List<T> list = criteria.list();
		// Duplicate rows collapse here, as judged by the entity's equals and hashCode, and the
		// query's row order is lost.
		Set<T> data = new HashSet<>(list);
		return data;
	}

	private <T> boolean addIdOrNot(Class<T> c) throws IntrospectionException {
		Field[] fields = c.getDeclaredFields();
		for(Field field : fields) {
			Method getter;
			try {
				// The two-argument PropertyDescriptor needs both a getter and a setter for the
				// name and throws otherwise, so such fields are skipped.
				getter = new PropertyDescriptor(field.getName(), c).getReadMethod();
			} catch (IntrospectionException e) {
				continue;
			}
			if(getter != null) {
				Annotation[] getterAnnotations = getter.getDeclaredAnnotations();
				for(Annotation annotation : getterAnnotations) {
					if(annotation instanceof EmbeddedId) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
