/*
 * Builds the detail page for one map product shown in a pager, with the product's name, a
 * favourite button and a download button. A background task sets the favourite icon on creation,
 * and the favourite click stores the product through the last recorded ThemeModel. For an online
 * product not yet stored, the download click checks that a separate downloader package is
 * installed. It then starts that package's download service twice, once for the metadata file and
 * once for the map data file. A background thread then fetches the thumbnail and writes the
 * product record through DBUtils.
 */
package com.veldavel.app.model.thememap.views;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnefen.app.basic.PropertyTool;
import com.zalnefen.app.model.BaseModel;
import com.zalnefen.app.model.MapProductInfo;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.utils.ToolUtils;
import com.veldavel.app.model.thememap.R;
import com.veldavel.app.model.thememap.ThemeModel;
import com.veldavel.app.model.thememap.beans.MapProduct;
import com.veldavel.app.model.thememap.beans.ThemeOfflineObject;
import com.veldavel.app.model.thememap.beans.ThemeOnlineObject;
import com.veldavel.app.model.thememap.db.DBUtils;
import com.veldavel.app.model.thememap.online.Contants;
import com.zalnefen.app.logging.LogUtils;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 主题地图viewPager的详细页面
 * 
 */
public class ViewPagerThemeMapDetailView extends LinearLayout {
	
	private static final String DOMAIN = "mapdown.dratevan.cn";
	/**
	 * Root folder on external storage; each product's files are saved in a subfolder named by its
	 * guid, appended when the download intents are built.
	 */
	private static final String SAVE_DIR = Environment.getExternalStorageDirectory() + "/dratevan/mapdatabase/mapproduct_tile/thematicmap/";
	/**
	 * DOMAIN is passed as a property key, and whatever value PropertyTool returns is prefixed with
	 * the http scheme to form the base of both download URLs.
	 */
	private static final String URL = "http://" + PropertyTool.getPropertyValue(DOMAIN);

	/**
	 * 主题地图的名称
	 */
	private TextView mDetailName;
	/**
	 * 收藏
	 */
	private ImageButton mShoucang;

	/**
	 * 下载
	 */
	private ImageButton mDownload;
	
	/**
	 * The product is captured by every listener set up in init, so clicks always act on the
	 * product passed here.
	 */
	public ViewPagerThemeMapDetailView(Context context, final MapProduct product) {
		super(context);
		init(context, product);
	}
	
	/**
	 * 视图初始化
	 * @param context
	 * @param product
	 */
	private void init(final Context context, final MapProduct product) {
		// Passing this as root attaches the inflated children to this layout, which is why the
		// findViewById calls below can find them; it must come first.
		View.inflate(context, R.layout.viewpager_detail_view_layout, this);
		
		// 详情标题
		mDetailName = findViewById(R.id.tv_viewpager_detail_name);
		
		// 收藏按钮
		mShoucang = findViewById(R.id.ibtn_viewpager_detail_shoucang);
		
		//更新收藏按钮状态
		OnUpdateShoucang(mShoucang, product);
		
		// 文件名称
		mDetailName.setText(product.name);
		mDetailName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The ThemeModel is looked up by its class name; if none is recorded, the click
				// does nothing.
				BaseModel model = ModelManager.getInstance().getRecordedModel(ThemeModel.class.getName());
				if (null != model) {
					((ThemeModel) model).showMapProductInit();
				}
			}
		});
		//关闭收藏按钮
		mShoucang.setVisibility(View.GONE);
		mShoucang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View view) {
				// 收藏按钮事件
				new AsyncTask<String, Void, Integer>() {

					@Override
					protected Integer doInBackground(String... params) {
						// This uses the last recorded model rather than the lookup by name, so a
						// favourite is saved only while a ThemeModel is the most recently recorded
						// model.
						BaseModel mLastModel  = ModelManager.getInstance().getLastRecordedModel();
						if(mLastModel instanceof ThemeModel) {
							ThemeModel mThemeModel = (ThemeModel) mLastModel;
							if(product instanceof ThemeOfflineObject) {
								return new Integer(mThemeModel.insertToPersonalDB(view.getContext(), (ThemeOfflineObject)product));
							}else if(product instanceof ThemeOnlineObject) {
								return new Integer(mThemeModel.insertToPersonalDB(view.getContext(), (ThemeOnlineObject) product));
							}
						}
						// -1 covers both a missing ThemeModel and a product that is neither an
						// offline nor an online object.
						return new Integer(-1);
					}

					protected void onPostExecute(Integer result) {
						// Results other than -1, 0 and 1 produce no icon change and no toast. Case
						// 0 sets the same icon that OnUpdateShoucang uses for products already in
						// the personal database.
						switch (result.intValue()) {
						case -1:
							Toast.makeText(view.getContext(),
									getResources().getString(R.string.keep_fail),
									Toast.LENGTH_SHORT).show();
							break;
						case 0:
							mShoucang.setImageResource(R.drawable.thememap_shoucang_icon_n);
							Toast.makeText(view.getContext(),
									getResources()
											.getString(R.string.keep_success),
									Toast.LENGTH_SHORT).show();
							break;
						case 1:
							mShoucang.setImageResource(R.drawable.thememap_shoucang_icon_d);
							Toast.makeText(view.getContext(), getResources()
									.getString(R.string.keep_ed),
									Toast.LENGTH_SHORT).show();
							break;
						}
					};
				}.execute();
			}
			
		});
		
		mDownload = findViewById(R.id.ibtn_viewpager_detail_download);
		mDownload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View view) {
				// Offline objects are already local, and online ones already stored in the
				// database are reported as downloaded before any network work starts.
				if(product instanceof ThemeOfflineObject) {
					Toast.makeText(view.getContext(), R.string.theme_has_downloaded, Toast.LENGTH_SHORT).show();
				}else {
					if(DBUtils.newInstance(context).isExist(view.getContext(), product)) {
						Toast.makeText(view.getContext(), R.string.theme_has_downloaded, Toast.LENGTH_SHORT).show();
						return;
					}
					BaseModel model = ModelManager.getInstance().getRecordedModel(ThemeModel.class.getName());
					if (null != model) {
						// theme_type_id from the current product info is needed later by the
						// thumbnail thread; without that info no download is started.
						final MapProductInfo mMapProductInfo = ((ThemeModel)model).getCurrMapProductInfo();
						if(null != mMapProductInfo) {
							LogUtils.e("View", mMapProductInfo.theme_type_id);
							try {
								// getPackageInfo throws when the package is absent, so the catch
								// branch is the usual path for a missing downloader. Both paths
								// show the install toast and stop.
								if(view.getContext().getPackageManager().getPackageInfo("com.veldavel.downloader", 0) == null) {
									Toast.makeText(getContext(), R.string.install_theme_map_loader, Toast.LENGTH_SHORT).show();
									return;
								}
							}catch(Exception e) {
								e.printStackTrace();
								Toast.makeText(getContext(), R.string.install_theme_map_loader, Toast.LENGTH_SHORT).show();
								return;
							}
							// Both intents share the action, appid, guid, saveDir and action 0,
							// and differ only in url, title and file name. For example, guid "abc"
							// gives a url ending in "production_id=abc&filename=metadata.sfp" and
							// saves to SAVE_DIR + "abc".
							Intent startService = new Intent();
							startService.setAction("android.intent.action.downloadService");
							// The app is identified by the int hash of its package name.
							startService.putExtra("appid", view.getContext().getPackageName().hashCode());
							startService.putExtra("url", URL + "/file/download?production_id=" + product.guid + "&filename=metadata.sfp");
							startService.putExtra("title", product.name + "元数据");
							startService.putExtra("name", "metadata.sfp");
							startService.putExtra("guid", product.guid);
							startService.putExtra("saveDir", SAVE_DIR + product.guid);
							startService.putExtra("action", 0);
							view.getContext().startService(startService);
							Intent startService2 = new Intent();
							startService2.setAction("android.intent.action.downloadService");
							startService2.putExtra("appid", view.getContext().getPackageName().hashCode());
							startService2.putExtra("url", URL + "/file/download?production_id=" + product.guid + "&filename=0-19-0-0-0.ptp");
							startService2.putExtra("title", product.name + "地图数据");
							startService2.putExtra("name", "0-19-0-0-0.ptp");
							startService2.putExtra("guid", product.guid);
							startService2.putExtra("saveDir", SAVE_DIR + product.guid);
							startService2.putExtra("action", 0);
							view.getContext().startService(startService2);
							new Thread() {

								public void run() {

									// Only online objects get a thumbnail fetch and a database
									// record.
									if (product instanceof ThemeOnlineObject) {
										ThemeOnlineObject object = (ThemeOnlineObject) product;
										// theme_type_id is a string, so it is parsed into the
										// object's int theme id before the record is saved.
										object.map_theme_id = Integer.valueOf(mMapProductInfo.theme_type_id);
										HttpClient mHttpClient = null;
										InputStream mInputStream = null;
										HttpGet mHttpGet = null;
										try {
											BasicHttpParams mBasicHttpParams = new BasicHttpParams();
											// Both the connect timeout and the read timeout are
											// 3000 ms.
											HttpConnectionParams.setConnectionTimeout(mBasicHttpParams, 3000);
											HttpConnectionParams.setSoTimeout(mBasicHttpParams, 3000);
											mHttpClient = new DefaultHttpClient(mBasicHttpParams);
											mHttpGet = new HttpGet(Contants.THUMB_MICRO + "production_id=" + object.guid + "&thumb_id=" + object.thumb_micro_id);
											HttpResponse mResponse = mHttpClient.execute(mHttpGet);
											// The thumbnail bytes are set only on a 200 response;
											// otherwise thumb keeps whatever value it already had.
											if (mResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
												HttpEntity entity = mResponse
														.getEntity();
												// 创建一个缓存的http实体
												BufferedHttpEntity buffEntity = new BufferedHttpEntity(
														entity);

												mInputStream = buffEntity
														.getContent();
												// 将InputStream转换为字节数组
												object.thumb = ToolUtils
														.inputStreamToByte(mInputStream);
											}

										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											// Cleanup runs whether the request succeeded or threw:
											// the stream is closed, the request aborted and the
											// connection manager shut down, and any error here is
											// only printed.
											try {

												if (mInputStream != null) {
													mInputStream.close();
												}
												if (mHttpGet != null) {
													mHttpGet.abort();
												}
												if (mHttpClient != null
														&& mHttpClient
																.getConnectionManager() != null) {
													mHttpClient
															.getConnectionManager()
															.shutdown();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										// Request errors are caught above, so the record is still
										// inserted when the thumbnail could not be fetched.
										DBUtils.newInstance(context).insertMapProduct(view.getContext(), object);
									}

								}

							}.start();
							// The toast appears right after the thread starts, before either
							// download or the database insert has finished.
							Toast.makeText(getContext(), R.string.Implemented_map_download, Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(view.getContext(), R.string.theme_data_get_failed, Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(view.getContext(), R.string.theme_download_failed, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	/**
	 * 更新收藏按钮状态
	 * @param view
	 * @param product
	 */
	private void OnUpdateShoucang(final View view, final MapProduct product) {
		// Only offline objects are checked against the personal database; any other product, or a
		// missing ThemeModel, yields false.
		new AsyncTask<String, Void, Boolean>(){

			@Override
			protected Boolean doInBackground(String... params) {
				BaseModel mLastModel  = ModelManager.getInstance().getLastRecordedModel();
				if(mLastModel instanceof ThemeModel) {
					ThemeModel mThemeModel = (ThemeModel) mLastModel;
					if(product instanceof ThemeOfflineObject) {
						return new Boolean(mThemeModel.isExistInPersonalDB(view.getContext(), product));
					}
				}
					return new Boolean(false);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// The Boolean is unboxed here; true selects the icon used for stored favourites.
				if(result) {
					mShoucang.setImageResource(R.drawable.thememap_shoucang_icon_n);
				}else {
					mShoucang.setImageResource(R.drawable.thememap_shoucang_icon_d);
				}
			}
			
		}.execute();
	}

}
