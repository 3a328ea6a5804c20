package com.acme.inventory.service.config;

import com.mongodb.MongoClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.MongoDbFactory;
import org.springframework.data.mongodb.core.SimpleMongoDbFactory;
import org.springframework.data.mongodb.core.convert.DefaultDbRefResolver;
import org.springframework.data.mongodb.core.convert.MappingMongoConverter;
import org.springframework.data.mongodb.core.mapping.MongoMappingContext;
import org.springframework.data.mongodb.gridfs.GridFsTemplate;

/**
 * The GridFS store of label images, attachments and print-format files, in the MongoDB that the
 * settings name. The client connects on first use, so the context starts without a server.
 */
@Configuration
public class GridFsConfigForInventory {

	@Value("${MONGODB_HOST_FOR_INVENTORY}")
	private String host;

	@Value("${MONGODB_PORT_FOR_INVENTORY}")
	private int port;

	@Value("${MONGODB_DATABASE_FOR_INVENTORY}")
	private String database;

	@Bean(destroyMethod = "close")
	public MongoClient mongoClientForInventory() {
		return new MongoClient(host, port);
	}

	@Bean
	public GridFsTemplate gridFsTemplate(MongoClient mongoClientForInventory) {
		MongoDbFactory factory = new SimpleMongoDbFactory(mongoClientForInventory, database);
		return new GridFsTemplate(factory,
				new MappingMongoConverter(new DefaultDbRefResolver(factory), new MongoMappingContext()));
	}
}
