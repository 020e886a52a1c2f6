/*
 * Only the connection callbacks take effect: the APIs, scopes and failure listeners passed to
 * Builder are dropped, unlike in Google Play services.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

/**
 * Stand-in for Google Play services' GoogleApiClient. It signs in on this machine without a
 * network: connect() calls onConnected on the main looper, as the real client does, unless it is
 * connected already. It never fails.
 */
public class GoogleApiClient
{
	private final Context context;
	private final ArrayList<ConnectionCallbacks> callbacks;
	private volatile boolean connected;

	GoogleApiClient(Context context, ArrayList<ConnectionCallbacks> callbacks)
	{
		this.context = context;
		this.callbacks = callbacks;
	}

	public Context getContext()
	{
		return context;
	}

	public void connect()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!connected)
				{
					connected = true;
					for (ConnectionCallbacks cb : callbacks)
					{
						cb.onConnected(null);
					}
				}
			}
		});
	}

	public void disconnect()
	{
		connected = false;
	}

	public boolean isConnected()
	{
		return connected;
	}

	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		/**
		 * Never called here; the library calls it when the connection is lost.
		 */
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder
	{
		private final Context context;
		private final ArrayList<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks cb)
		{
			callbacks.add(cb);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			return this;
		}

		public Builder addApi(Api api)
		{
			return this;
		}

		public Builder addScope(Scope scope)
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(context, callbacks);
		}
	}
}
