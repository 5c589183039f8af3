/*
 * Client-side contract for stored data objects, paged news and dynamic images, where images are
 * fetched relative to a news id.
 */
package org.brasaro.client;

import org.fenvatro.data.UData;
import org.fenvatro.data.UniversalData;
import org.fenvatro.server.connection.NewsList;

public interface IMiscManager {
	
	UData createData(UData data);
	
	
	NewsList getNews(int page,int count);
	
	NewsList getDynamicImages(int lastNewsID);
	
	UniversalData createUniversalData(UniversalData data);
	
 
}
