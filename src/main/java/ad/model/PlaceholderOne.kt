package ad.model

class PlaceholderOne
