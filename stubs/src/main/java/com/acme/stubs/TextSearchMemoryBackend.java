package com.acme.stubs;

import de.bwaldvogel.mongo.backend.CollectionOptions;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.backend.memory.MemoryCollection;
import de.bwaldvogel.mongo.backend.memory.MemoryDatabase;
import de.bwaldvogel.mongo.bson.Document;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for tests, not product code: the in-memory MongoDB of mongo-java-server plus the one
 * query operator it lacks that the label images use, {$text: {$search: "words"}}. As under a
 * wildcard text index, a document matches when one of the search words equals, ignoring case, a
 * word of one of its string values; no stemming, phrases or negated words.
 */
public class TextSearchMemoryBackend extends MemoryBackend {

	@Override
	public MemoryDatabase openOrCreateDatabase(String databaseName) {
		return new MemoryDatabase(databaseName, getCursorRegistry()) {
			@Override
			protected MemoryCollection openOrCreateCollection(String collectionName, CollectionOptions options) {
				return new MemoryCollection(this, collectionName, options, cursorRegistry) {
					@Override
					protected boolean documentMatchesQuery(Document document, Document query) {
						if (!query.containsKey("$text")) {
							return super.documentMatchesQuery(document, query);
						}
						Document rest = new Document(query);
						Document text = (Document) rest.remove("$text");
						Set<String> documentWords = new HashSet<>();
						collectWords(document, documentWords);
						return words(text.get("$search")).stream().anyMatch(documentWords::contains)
								&& super.documentMatchesQuery(document, rest);
					}
				};
			}
		};
	}

	private static Set<String> words(Object text) {
		Set<String> words = new HashSet<>(Arrays.asList(text.toString().toLowerCase().split("[^\\p{L}\\p{N}]+")));
		words.remove("");
		return words;
	}

	private static void collectWords(Object value, Set<String> words) {
		if (value instanceof String) {
			words.addAll(words(value));
		} else if (value instanceof Map) {
			((Map<?, ?>) value).values().forEach(inner -> collectWords(inner, words));
		} else if (value instanceof Collection) {
			((Collection<?>) value).forEach(inner -> collectWords(inner, words));
		}
	}
}
