/*
 * Implements IMiscManager for the local client without any stored data. Each of its four methods,
 * for universal data, plain data, news and dynamic images, throws a RuntimeException with the same
 * message, so a caller always gets an exception instead of a result.
 */
package org.brasaro.client.localManager;

import org.fenvatro.data.UData;
import org.fenvatro.data.UniversalData;
import org.fenvatro.server.connection.NewsList;
import org.brasaro.client.IMiscManager;

public class LocalMiscManager implements IMiscManager {

	@Override
	public UniversalData createUniversalData(UniversalData uniData) {
		throw new RuntimeException("CREATE UNIVERSAL DATA NOT IMPLEMENTED LOCAL!");
	}

	@Override
	public UData createData(UData data) {
		throw new RuntimeException("CREATE UNIVERSAL DATA NOT IMPLEMENTED LOCAL!");
	}

	@Override
	public NewsList getNews(int groupID, int amount) {
		throw new RuntimeException("CREATE UNIVERSAL DATA NOT IMPLEMENTED LOCAL!");
	}

	@Override
	public NewsList getDynamicImages(int groupID) {
		throw new RuntimeException("CREATE UNIVERSAL DATA NOT IMPLEMENTED LOCAL!");
	}

}
