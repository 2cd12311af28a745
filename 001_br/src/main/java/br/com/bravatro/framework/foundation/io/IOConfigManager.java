/*
 * Loads each download entry under the "download" configuration prefix once, when the singleton is
 * built, and keeps a directory path plus write and read chunk sizes for each entry. The
 * constructor passes the configuration key iterator to addConfiguration, which validates the path,
 * parses both sizes with fallbacks, and stores the entry's attribute map under "download.<id>".
 * getPath, getWriteChunkSize and getReadChunkSize only read that map, so callers must pass the
 * prefixed key. release() drops the instance, and the next getInstance() reads the configuration
 * again.
 */
package br.com.bravatro.framework.foundation.io;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;
import br.com.bravatro.framework.foundation.config.xml.AttributeSet;
import br.com.bravatro.framework.foundation.config.xml.ConfigHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gerencia as configurações relacionadas a operações de I/O.
 */
public class IOConfigManager {
	
	private static final Log logger = LogFactory.getLog(IOConfigManager.class);
	/**
	 * Fallback of 10240 bytes, used when writeChunkSize is missing or not numeric.
	 */
	private static final Integer WRITE_CHUNK_SIZE = new Integer(10240);
	/**
	 * Fallback of 1024 bytes, used when readChunkSize is missing or not numeric.
	 */
	private static final Integer READ_CHUNK_SIZE = new Integer(1024);
	/**
	 * Used both to select the configuration subset and to build the keys of ioConfigs.
	 */
	private static final String DOWNLOAD_PREFIX = "download";
	// Download_Id Path
	private Map ioConfigs = new HashMap();
	
	/**
	 * Order matters: addConfiguration and the getters address path, write size and read size as
	 * indexes 0, 1 and 2.
	 */
	private static final String ATTRIBUTE_KEYS[] = {"path", "writeChunkSize", "readChunkSize"};

	private IOConfigManager() {
		ConfigManager configMgr = ConfigManager.getInstance();
		try {
			addConfiguration(configMgr.getSubset(DOWNLOAD_PREFIX).getKeys(""));
		} catch (ConfigException e) {
			// On failure ioConfigs stays empty, so every later getter logs a warning and returns
			// null instead of failing here.
			logger.error("Erro ao obter configurações de Download. O arquivo download_config.xml existe? Foi incluído no config.xml? Os componentes relacionados não funcionarão.", e.getCause());
		}
	}
	
	/**
	 * Recupera todos os downloads configurados.
	 * 
	 * @param itKeys IT das keys dos downloads
	 * @throws ConfigException
	 */
	private void addConfiguration(Iterator itKeys) throws ConfigException{
		AttributeSet keySet = new AttributeSet(ATTRIBUTE_KEYS);
		Map attributeValueMaps = ConfigHelper.getValues(itKeys, keySet, DOWNLOAD_PREFIX);
		// HashMap<String, Map<String, String>>
		
		
		Iterator iter = attributeValueMaps.keySet().iterator();
		while(iter.hasNext()){
			String downloadId = (String) iter.next();
			Map attributesTag = (Map) attributeValueMaps.get(downloadId);

			// O Path no qual o arquivo está localizado
			String path = (String) attributesTag.get(ATTRIBUTE_KEYS[0]);
			// A path that does not exist, is not a directory or cannot be read ends up as null, so
			// getPath returns null for that entry.
			File filePath = null;
			if (path != null) {
				filePath = new File(path);
				if (!filePath.exists()) {
					filePath = null;
					logger.error(new StringBuffer("[").append(downloadId).append("] O path ").append(path)
							.append(" não existe."));
				} else if (!filePath.isDirectory()) {
					filePath = null;
					logger.error(new StringBuffer("[").append(downloadId).append("] O path ").append(path)
							.append(" não é um diretório para a tag ").append(downloadId));
				} else if (!filePath.canRead()) {
					filePath = null;
					logger.error(new StringBuffer("[").append(downloadId).append("] O path ").append(path)
							.append(" não pode ser lido para a tag ").append(downloadId));
				}
			}
			// Overwrites the raw configuration value in the same map: a valid path is stored as
			// File.getPath(), and a missing or rejected one as null.
			attributesTag.put(ATTRIBUTE_KEYS[0], (filePath != null) ? filePath.getPath() : null);
			
			// Tamanho do Chunk. Se estiver nulo ou não numérico deve ser assumido o valor default
			Integer writeChunkSize = WRITE_CHUNK_SIZE;
			// A missing value also reaches the catch, because new Integer(null) throws
			// NumberFormatException; both "abc" and no value at all leave 10240.
			try {
				writeChunkSize = new Integer((String)attributesTag.get(ATTRIBUTE_KEYS[1]));
			} catch (NumberFormatException ne) {
				logger.warn(new StringBuffer("[").append(downloadId).append("] ")
						.append((String)attributesTag.get(ATTRIBUTE_KEYS[1])).append(" não é um valor válido para a configuração do ")
						.append("writeChunkSize.  O valor deve ser numérico. Será utilizado o valor default ").append(writeChunkSize), ne);
			}
			// From here the map holds an Integer rather than the configuration string, which is
			// the type getWriteChunkSize casts to.
			attributesTag.put(ATTRIBUTE_KEYS[1], writeChunkSize);
			
			Integer readChunkSize = READ_CHUNK_SIZE;
			try {
				readChunkSize = new Integer((String)attributesTag.get(ATTRIBUTE_KEYS[2]));
			} catch (NumberFormatException ne) {
				logger.warn(new StringBuffer("[").append(downloadId).append("] ")
						.append((String)attributesTag.get(ATTRIBUTE_KEYS[2])).append(" não é um valor válido para a configuração do ")
						.append("readChunkSize.  O valor deve ser numérico. Será utilizado o valor default ").append(readChunkSize), ne);
			}
			attributesTag.put(ATTRIBUTE_KEYS[2], readChunkSize);
			logger.info(new StringBuffer("[").append(downloadId).append("] Os seguintes valores estão configurados:\n ")
					.append("Path: ").append((filePath != null) ? filePath.getPath() : null).append(";\n Write Chunk Size: ")
					.append(writeChunkSize).append(" bytes;\n Read Chunk Size: ").append(readChunkSize).append(" bytes."));
			// The key is the prefix, a dot and the id, so an entry "reports" is stored as
			// "download.reports".
			ioConfigs.put(new StringBuffer(DOWNLOAD_PREFIX).append(".").append(downloadId).toString(), attributesTag);
		}
	}

	/**
	 * The holder's static field builds the first instance when getInstance first touches this
	 * class.
	 */
	private static class IOConfigManagerHolder {
		private static IOConfigManager instance = new IOConfigManager();
	}

	public static synchronized IOConfigManager getInstance() {
		// After release() the next call builds a new instance.
		if (IOConfigManagerHolder.instance == null) {
			IOConfigManagerHolder.instance = new IOConfigManager();
		}
		return IOConfigManagerHolder.instance;
	}
	
	/**
	 * Callers that already hold the old instance keep using it; only later getInstance calls see a
	 * freshly loaded one.
	 */
	public static synchronized void release() {
		logger.info("release instance.");
		IOConfigManagerHolder.instance = null;
	}
	
	/**
	 * @return Returns the path.
	 */
	public String getPath(String id) {
		// Expects the full key such as "download.reports"; an unknown key logs a warning and
		// returns null.
		Map attributes = (Map) ioConfigs.get(id);
		if (attributes != null) {
			return (String)attributes.get(ATTRIBUTE_KEYS[0]);
		} else {
			logger.warn(new StringBuffer("O id ").append(id).append(" não está configurado"));
			return null;
		}
	}
	
	/**
	 * @return Returns the write chunk size.
	 */
	public Integer getWriteChunkSize(String id) {
		// Returns the Integer stored by addConfiguration, which is the configured value or the
		// 10240 fallback.
		Map attributes = (Map) ioConfigs.get(id);
		if (attributes != null) {
			return (Integer)attributes.get(ATTRIBUTE_KEYS[1]);
		} else {
			logger.warn(new StringBuffer("O id ").append(id).append(" não está configurado"));
			return null;
		}
	}
	
	/**
	 * @return Returns the read chunk size.
	 */
	public Integer getReadChunkSize(String id) {
		// Returns the Integer stored by addConfiguration, which is the configured value or the
		// 1024 fallback.
		Map attributes = (Map) ioConfigs.get(id);
		if (attributes != null) {
			return (Integer)attributes.get(ATTRIBUTE_KEYS[2]);
		} else {
			logger.warn(new StringBuffer("O id ").append(id).append(" não está configurado"));
			return null;
		}
	}
	
}
